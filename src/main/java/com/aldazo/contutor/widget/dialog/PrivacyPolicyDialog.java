/*
 * Consent dialog for the user agreement and privacy policy: the constructor inflates the layout,
 * builds a statement text in which both document names become tappable spans, and wires agree and
 * disagree buttons that dismiss and then notify the listener. Tapping a name opens
 * StatementActivity with a flag and an address for that document. onCreate makes the dialog full
 * width and not cancelable, and back key releases are left unconsumed.
 */
package com.aldazo.contutor.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.feature.web.StatementActivity;

import androidx.annotation.NonNull;

/**
 * 带有声明的确认框
 */
public class PrivacyPolicyDialog extends Dialog {

    private Context mContext;

    /**
     * Views are bound here rather than in onCreate, so the content is ready before the first show.
     */
    public PrivacyPolicyDialog(@NonNull Context context, final OnDialogClickListener listener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        initView(context, listener);
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With cancelable false and outside touches disabled, only the two buttons can close the
        // dialog.
        setCancelable(false);
    }

    @SuppressLint("StringFormatInvalid")
    private void initView(final Context context, final OnDialogClickListener listener) {
        setContentView(R.layout.ppw_privacy);
        setCanceledOnTouchOutside(false);

        // A null context leaves only the inflated layout, with no text and no button listeners.
        if (context == null){
            return;
        }

        TextView tipView = findViewById(R.id.tv_privacy_tip);
        tipView.setText(context.getString(R.string.privacy_tip_one,
                context.getResources().getString(R.string.app_name)));

        TextView contentView = findViewById(R.id.tv_privacy_content);
        String strContent = context.getString(R.string.privacy_tip_content);
        //在strContent字符串中找到用户协议名称的位置
        String strUserService = context.getString(R.string.user_service_name);
        // Spans go at the first occurrence of each name; for a 4-character name found at index 10,
        // the span covers 10 to 14.
        int i = strContent.indexOf(strUserService);
        if (i != -1) {

            //开始位置
            int preIndex = i;
            //结束位置
            int endIndex = i+strUserService.length();

            SpannableString spanableInfo = new SpannableString(strContent);
            //"用户协议"全部字符
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onUserService(context);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the span in the app color without an underline, replacing the default
                    // link styling.
                    ds.setColor(context.getResources().getColor(R.color.app_base_color));
                    ds.setUnderlineText(false);
                }
            }, preIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            String strPrivacyPolicy = context.getString(R.string.privacy_policy_name);
            int j = strContent.indexOf(strPrivacyPolicy);
            //开始位置
            int startIndex = j;
            //结束位置
            int lastIndex = j+strPrivacyPolicy.length();

            // The text is appended only when both names are found; if either is missing, the
            // content view keeps only its layout text.
            if (startIndex != -1) {
                //"隐私政策"全部字符
                spanableInfo.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        onPrivacyPolicy(context);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.app_base_color));
                        ds.setUnderlineText(false);
                    }
                }, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                contentView.append(spanableInfo);
                // LinkMovementMethod is what lets taps reach the ClickableSpans.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        Button btnDisagree = findViewById(R.id.btn_disagree);
        Button btnAgree = findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs after the dialog is dismissed; a
                // null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    /**
     * 隐私政策
     */
    private void onPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        // The extras carry isUserAgreement false and a fixed privacy policy address under url;
        // onUserService differs only in the flag and the address.
        Intent intent = new Intent(context, StatementActivity.class);
        bundle.putBoolean("isUserAgreement",false);
        bundle.putString("url","https://docs.example/app-about-h5?code=privacy_policy_");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 用户协议
     */
    private void onUserService(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, StatementActivity.class);
        bundle.putBoolean("isUserAgreement",true);
        bundle.putString("url","https://docs.example/app-about-h5?code=user_agreement_");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // 返回键抬起时不处理
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false leaves a back key release unconsumed by this override; every other
            // key goes to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnDialogClickListener {

        void onAgree();

        void onDisagree();
    }
}

/*
 * Loading dialog that shows a message beside a spinning image: the constructors store the text,
 * onCreate inflates the layout and binds both views, and attaching to the window starts the
 * rotation.
 */
package com.aldazo.contutor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldazo.contutor.R;

import androidx.annotation.NonNull;

/**
 * @Description: <Dialog Loading>
 */
public class DialogLoading extends Dialog {

    private Context mcontext;
    private String msg;
    private ImageView imageLoad;
    private TextView textView;
    private boolean isBottomStyle = false;

    public DialogLoading(@NonNull Context context,String msg) {
        super(context, R.style.CustomProgressDialog);
        this.mcontext = context;
        this.msg = msg;
    }

    public DialogLoading(@NonNull Context context, String msg, boolean isBottomStyle) {
        super(context, R.style.CustomProgressDialog);
        this.mcontext = context;
        this.msg = msg;
        this.isBottomStyle = isBottomStyle;
    }

    private void startSyncAnim() {
        imageLoad.setVisibility(View.VISIBLE);
        // A linear interpolator gives the rotation a constant speed, replacing any easing set by
        // the animation resource.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        animation.setInterpolator(new LinearInterpolator());
        imageLoad.startAnimation(animation);
    }

    @Override
    public void onAttachedToWindow() {
        // Runs after onCreate has bound imageLoad, because the window is attached only once the
        // dialog is shown.
        startSyncAnim();
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_dialog_layout_view);
        imageLoad = findViewById(R.id.loading_img);
        // Touches outside do not close the dialog, though the back key can still cancel it unless
        // a caller changes that.
        setCanceledOnTouchOutside(false);
        textView = findViewById(R.id.progress_tv);
        textView.setText(msg);
    }


    /**
     * Before onCreate the text is only stored and applied when the view is bound; after that it
     * updates the view directly.
     */
    public void setMsg(String msg){
        this.msg = msg;
        if(textView != null){
            textView.setText(msg);
        }
    }

}

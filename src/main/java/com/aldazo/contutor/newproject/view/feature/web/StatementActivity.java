package com.aldazo.contutor.newproject.view.feature.web;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;
import com.aldazo.contutor.base.BaseActivity;
import com.aldazo.contutor.widget.TitleBar;

import java.util.Locale;

/**
 * Shows a statement page (user agreement or privacy policy) in a WebView. Extras: "url", the page's address, which
 * ends in the statement's code prefix ("...code=user_agreement_") and gets the app language appended; and
 * "isUserAgreement", which picks the title.
 */
public class StatementActivity extends BaseActivity<ViewBinding> {

    public WebView webView;

    @Override
    public ViewBinding getViewBinding() {
        // The layout is set in initView; it has no binding class.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_statement);
        boolean userAgreement = getIntent().getBooleanExtra("isUserAgreement", false);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(userAgreement ? R.string.user_agreement : R.string.privacy_policy_name, this);
        FrameLayout container = findViewById(R.id.webViewContainer);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Locale locale = getResources().getConfiguration().getLocales().get(0);
            webView.loadUrl(url + locale.getLanguage());
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}

package com.tordalor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalor.R;
import com.tordalor.base.MyBaseActivity;

import jsd.lib.utils.StringUtils;

/**
 * In-app web page: loads the "url" extra under the "title" extra.
 */
public class AtyH5 extends MyBaseActivity {

    @Override
    public int getLayout() {
        return R.layout.aty_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        // Called from onCreate, so an override can't rely on state set later.
        setTitle(getPageTitle());
        WebView webView = (WebView) $(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or blank url leaves the page empty rather than loading an empty address.
        if (!StringUtils.isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Subclasses override this to use a fixed title instead of the "title" extra.
     */
    protected String getPageTitle() {
        return StringUtils.getNoNullStr(getIntent().getStringExtra("title"));
    }
}

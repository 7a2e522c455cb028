/*
 * Shows a help page inside a WebView with JavaScript enabled. initView checks the network and
 * either loads the fixed start page or shows the failed view, and progress callbacks switch
 * between the base activity's loading view and the page. Every link followed is loaded in the same
 * WebView and remembered in url, so the reload button retries the last page. Both the back key and
 * the left title button step back through the page history before leaving the screen.
 */
package com.calrenor.norsatia.ui.settings;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.norsatia.R;
import com.calrenor.norsatia.ui.base.BaseActivity;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.LogUtil;

@SuppressLint("SetJavaScriptEnabled")
public class QuestionWebActivity extends BaseActivity {

    public static final String TAG = "QuestionWebActivity";

    private WebView web;

    private String url;

    @Override
    public int getLayout() {
        return R.layout.question_web_layout;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        txtTitle.setText("常见问题");
    }

    @Override
    public void initView() {
        super.initView();
        // The reload button is inherited from the base activity and may be absent from this
        // layout, hence the null check.
        if(btnReLoad != null){
            btnReLoad.setOnClickListener(this);
        }

        web = (WebView) findViewById(R.id.webview);
        web.setHorizontalScrollBarEnabled(false);//水平滚动条是否显示
        web.setVerticalScrollBarEnabled(false);//是否垂直滚动条

        web.getSettings().setJavaScriptEnabled(true);//WEB是否可用js
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress below 100 keeps the loading view up; only a fully loaded page is
                // shown on its own.
                if (newProgress < 100) {
                    showLoadingView();
                } else {
                    showOnlyView(web);
                }
            }
        });

        web.setWebViewClient(new WlWebClient());
        url = "http://www.helpcenter.example/app/faq";
        if (AndroidUtils.isNetworkValid(this)) {
            web.loadUrl(url);
        } else {
            showLoadFaildView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        // Returning true consumes the back key when the page history was used, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnReLoad) {
            //  app重新加载该URL
            if (AndroidUtils.isNetworkValid(this)) {
                web.loadUrl(url);
                showLoadingView();
            } else {
                toShowToast("网络不给力");
            }
        } else if (id == R.id.imgLeft) {
            // 判断如果有WEB有界面后退就优先后退
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
        }
    }

    class WlWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, "url : " + url);
            // Saving the link makes a later reload retry this page rather than the start page;
            // returning true tells the WebView the load was handled here.
            QuestionWebActivity.this.url = url;
            web.loadUrl(url);
            showLoadingView();
            return true;
        }
    }
}

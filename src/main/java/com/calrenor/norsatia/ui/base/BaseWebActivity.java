/*
 * Shows a page from a subclass-supplied URL in a WebView and switches which of the loading,
 * failed, no-data and web views is visible. initView must build the view list before config loads
 * anything, because the progress callback and showOnlyView read that list. Every navigation is
 * intercepted: a result code in the URL finishes the screen with RESULT_OK or RESULT_CANCELED, and
 * any other URL is loaded in place and remembered in curUrl for reloads.
 */
package com.calrenor.norsatia.ui.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.norsatia.R;
import com.norsatia.core.utils.AndroidUtils;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebActivity extends BaseActivity {

	protected ImageView imgNodata;
	protected TextView txtNodata;
	private Button btnReLoad;
	protected View v_nodata;
	protected View v_loading;
	protected View v_loadfailed;
	protected ArrayList<View> views;
	private WebView webView;
	/**
	 * Last URL loaded or intercepted; it stays null when the first load is skipped because the
	 * network check failed, which reLoadData checks for.
	 */
	private String curUrl;

	@Override
	public int getLayout() {
		return R.layout.web_layout;
	}

	@Override
	public void initTitle() {
		super.initTitle();
	}

	@Override
	public void initView() {
		super.initView();
		initViews();
		config();
	}

	private void config() {
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress below 100 keeps the loading view showing; only a value of exactly 100
				// reveals the page.
				if (newProgress < 100) {
					showOnlyView(v_loading);
				} else {
					showOnlyView(webView);
				}
			};

		});
		webView.setWebViewClient(new CustomerWebClient());
		if (toCheckNetWorkValid()) {
			curUrl = getUrl();
			webView.loadUrl(curUrl);
		} else {
			showOnlyView(v_loadfailed);
		}
	}

	private void initViews() {
		v_nodata = findViewById(R.id.noData);
		v_loading = findViewById(R.id.loading);
		v_loadfailed = findViewById(R.id.loadFailed);
		views = new ArrayList<View>();
		if (v_nodata != null) {
			views.add(v_nodata);
			imgNodata = (ImageView) findViewById(R.id.img_nodata);
			txtNodata = (TextView) findViewById(R.id.txt_nodata);
		}

		if (v_loading != null) {
			views.add(v_loading);
		}

		if (v_loadfailed != null) {
			views.add(v_loadfailed);
			btnReLoad = (Button) findViewById(R.id.btnReLoad);
			btnReLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reLoadData();
				}
			});
		}
		// The web view is always added, so showOnlyView can switch back to it; the three state
		// views are listed only when the layout has them.
		webView = (WebView) findViewById(R.id.web_view);
		views.add(webView);
	}

	@Override
	protected void showOnlyView(View view) {
		// A null argument, such as a state view the layout lacks, leaves every visibility
		// unchanged.
		if (view != null) {
			for (View child : views) {
				child.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	protected void reLoadData() {
		if (AndroidUtils.isNetworkValid(this)) {
			// the first load may have been skipped while offline
			if (curUrl == null) {
				curUrl = getUrl();
			}
			webView.loadUrl(curUrl);
			showOnlyView(v_loading);
		} else {
			toShowToast("网络不给力");
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the screen only when there is no earlier
		// page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	class CustomerWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			debug("url : " + url);
			curUrl = url;
			// 判断支付结果
			if (curUrl.indexOf("code=0000") != -1) {// 表示支付成功的跳转
				setResult(RESULT_OK);
				finish();
			} else if (curUrl.indexOf("code=E102") != -1) {// 表示支付失败的跳转
				toShowToast("支付失败,请重试！");
				setResult(RESULT_CANCELED);
				finish();
			} else if (curUrl.indexOf("code=W101") != -1) {// 表示异常
				toShowToast("支付服务异常,请联系示范平台客服！");
				setResult(RESULT_CANCELED);
				finish();
			} else {
				webView.loadUrl(curUrl);
				showOnlyView(v_loading);
			}
			// Returning true stops the WebView from navigating by itself; the last branch loads
			// the URL explicitly so the loading view can be shown.
			return true;
		}
	}

	protected abstract String getUrl();
}

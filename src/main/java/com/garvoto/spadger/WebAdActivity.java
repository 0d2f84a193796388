/*
 * Shows a web page whose URL arrives in the web_url extra, which toWebAdActivity sets. Links open
 * in the same WebView through the inner client. The back key walks the page history before closing
 * the screen, while the header's left button closes it at once.
 */
package com.garvoto.spadger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvoto.spadger.control.BaseActivity;
import com.garvoto.spadger.view.HeaderView;

import org.valratro.baseutil.LogUtil;

/** 广告网页界面 */
public class WebAdActivity extends BaseActivity {

	private static final String TAG = "WebAdActivity";

	private HeaderView headerView;// 标题
	private WebView webView;

	 public static void toWebAdActivity(Context context , String Url) {
		 context.startActivity(new Intent(context, WebAdActivity.class).putExtra("web_url", Url));
	 }
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.activity_web_ad);

		 headerView = (HeaderView) this.findViewById(R.id.header_view);
		 setHeaderShow(headerView, true, R.drawable.common_back_hd, 0, true, R.drawable.logo2x, 0, false, 0, 0);
		 setHeaderColor();

		 String url;
		 url = getIntent().getStringExtra("web_url");
		 LogUtil.d(TAG, "web_url;" + url);
		 webView = (WebView) findViewById(R.id.ad_webview);
		 WebSettings webSettings = webView.getSettings();
		 webSettings.setJavaScriptEnabled(true); //支持js    
		 webSettings.setAllowFileAccess(true);//设置可以访问文件  
		 // File access is allowed, but scripts on file URLs may not reach other file URLs or other
		 // origins.
		 webSettings.setAllowFileAccessFromFileURLs(false);
		 webSettings.setAllowUniversalAccessFromFileURLs(false);
		 webSettings.setBuiltInZoomControls(true);//设置支持缩放
		 webView.loadUrl(url);
		 //设置Web视图    
		 webView.setWebViewClient(new webViewClient ());
	}  
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes one page back and consumes the key. Back without history finishes
		// the screen and returns false. Other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {   
	            webView.goBack();  
	            return true;   
	        }  
	        if (keyCode != KeyEvent.KEYCODE_BACK) {
	            return super.onKeyDown(keyCode, event);
	        }
	        finish();  
	        return false;  
	}  

	/** 监听返回键 */
	@Override
	public void onHeaderLeftClicked() {
		finish();
	}

	private class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this view and true is returned, so the link stays here
			// instead of going to another app.
			view.loadUrl(url);  
	            return true; 
		}  
	}
}

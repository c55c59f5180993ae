/*
 * Shows a FAQ page in a full-screen WebView built in code. The relative path from the "url" extra
 * is appended to the scheme and authority from M777Utility. If the resulting authority differs
 * from the configured host, nothing is loaded and the activity finishes. Navigating to either of
 * the two fixed root URLs closes the screen. Certificate errors ask the user whether to continue.
 */
package jp.co.galvavik.m777;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

public class FaqActivity extends M777Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Moba7Theme);
		super.onCreate(savedInstanceState);

		// Both feature requests come before setContentView below, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		Intent intent = getIntent();
		// Used only as a path suffix. With host "h", a url of "/faq" gives authority "h", while
		// ".other/x" gives "h.other" and is rejected below.
		String url = intent.getStringExtra("url");

		WebView view = new WebView(this);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		view.setVerticalScrollbarOverlay(true);
		view.setHorizontalScrollBarEnabled(false);
		view.getSettings().setBuiltInZoomControls(false);
		view.getSettings().setSupportZoom(false);
		view.requestFocus(View.FOCUS_DOWN);
		

		view.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView load every URL itself. For the two root URLs,
			// loading is stopped and the activity finished first.
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
					String url) {
				if ("http://mb7.game.sp.obdelor.jp/".equals(url)
						|| "https://mb7.game.sp.obdelor.jp/".equals(url)) {
					view.stopLoading();
					finish();
				}
				return false;
			};
			
			@Override
	        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(FaqActivity.this);  
				builder.setTitle("FAQページへの接続");  
				builder.setMessage("SSL証明書が正しくないページに移行します。\n接続してもよろしいですか？");
				builder.setPositiveButton("はい", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton("いいえ", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        finish();   // UIスレッドから呼ぶ必要がある
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
					    // Acts only on key release, so the press and release of one back tap
					    // trigger this once.
					    if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
							dialog.dismiss();
							finish();   // UIスレッドから呼ぶ必要がある
						    return true;
					    }
						return false;
					}
				});
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			
		});
		
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
            }
		});
		
		view.getSettings().setJavaScriptEnabled(true);		
		setContentView(view);
		
		// 接続先URLの組み立て
		String host = M777Utility.getM7Authority();
		String domain =M777Utility.getScheme()+"://"+host ;
		String target_url = domain + url;
		String target_authority = Uri.parse(target_url).getAuthority();
		// A null host also fails, so the page loads only when both authorities match ignoring
		// case.
		if (host == null || !host.equalsIgnoreCase(target_authority)) {
			M7Log.e("FAQ Activity. unexpected url:" + target_url);
			finish();
			return;
		}
		

		// Cookie acceptance is enabled before loading, and the cookies already held for the domain
		// are logged.
		CookieManager mgr = CookieManager.getInstance();
		mgr.setAcceptCookie(true);

		M7Log.i("FAQ Activity. access url:"+target_url);
		M7Log.i("FAQ Activity. has Cookies:"+mgr.getCookie(domain));
		
		view.loadUrl(target_url);
	}
}

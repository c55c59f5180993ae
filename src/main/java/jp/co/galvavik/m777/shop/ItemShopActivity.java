/*
 * Hosts the in-app shop as a WebView page and keeps two balance labels in step with purchases. The
 * page reaches native code through a ShopJavascriptInterface registered as "m7GameApp", which
 * receives the listener built in onCreate; its onSuccess returns the new mobadollar amount as the
 * activity result, refreshes both labels on the main thread and may run a JavaScript callback in
 * the page. Pause and resume are forwarded to the interface, the balance is re-fetched on each
 * resume, and a restart sends an AppliCheck request.
 */
package jp.co.galvavik.m777.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobage.android.bank.Account;
import com.mobage.android.social.common.Service;

import java.util.List;

import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.NetworkErrorDialogListener;
import jp.co.galvavik.m777.net.NetworkSSL;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.AppliCheckRequestParams;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

@SuppressLint("SetJavaScriptEnabled")
public class ItemShopActivity extends M777Activity {

	private ShopJavascriptInterface mShopJavascriptInterface;
	private WebView mWebView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m777_item_shop);
		final int mobadollar = getIntent().getIntExtra("mobadollar", 0);
		M7Log.d(mobadollar);
		final TextView mobadollTextView = (TextView) findViewById(R.id.shop_mobadoll);
		mobadollTextView.setText(mobadollar + "");

		mWebView = (WebView) findViewById(R.id.shopWebView);

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setClickable(true);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		OnPaymentCompleteListener listener = new OnPaymentCompleteListener() {

			public void onSuccess(final long mobadollar, final String callback) {
				// first parameter is resultCode. You can define resultCode as you wish.
				final Intent intent = new Intent();
				// The amount goes back as a long extra, so the receiver must read it with
				// getLongExtra.
				intent.putExtra("mobadollar", mobadollar);
				setResult(0, intent);

				// The handler is bound to the main looper so the label updates below run on the UI
				// thread whichever thread invokes onSuccess.
				final Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						mobadollTextView.setText(mobadollar + "");
					}
				});

				// update mobacoin
				Account.getBalance(new Account.OnGetBalanceComplete() {
					@Override
					public void onSuccess(final int balance) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								final TextView mobacoin_seg = (TextView) findViewById(R.id.mobacoin_seg);
								mobacoin_seg.setText(balance + "");
							}
						});
					}

					// A failed balance fetch is ignored and the label keeps its old value.
					@Override
					public void onError(com.mobage.android.Error error) {}
				});

				// A null or empty callback skips the page call; otherwise, for example, "done()"
				// is run in the page as the URL "javascript:done();".
				if (callback != null && !callback.equals("")) {
					mWebView.loadUrl("javascript:" + callback + ";");
				}
			}
		};

		mWebView.setWebViewClient(new ShopWebViewClient(this, mWebView));
		mWebView.loadUrl("https://" + M777Utility.getM7Authority() + "/_shop?is_in_app=1");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new M7WebChromeClient(this));
		if (mShopJavascriptInterface == null)
			mShopJavascriptInterface = new ShopJavascriptInterface(this, getSupportFragmentManager(), listener);
		// Page scripts reach the interface through the global name "m7GameApp", so renaming it
		// breaks the shop page's calls.
		mWebView.addJavascriptInterface(mShopJavascriptInterface, "m7GameApp");

		ImageView mobacoinView = (ImageView) findViewById(R.id.mobacoinView);
		mobacoinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFinishFlag(false);
				// Opens the Mobage bank UI; onResume re-fetches the balance each time this
				// activity comes back to the foreground.
				Service.showBankUi(null);
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
		// update mobacoin
		Account.getBalance(new Account.OnGetBalanceComplete() {
			@Override
			public void onSuccess(final int balance) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final TextView mobacoin_seg = (TextView) findViewById(R.id.mobacoin_seg);
						mobacoin_seg.setText(balance + "");
					}
				});
			}

			@Override
			public void onError(com.mobage.android.Error error) {}
		});

		if (mShopJavascriptInterface != null) {
			mShopJavascriptInterface.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mShopJavascriptInterface != null) {
			mShopJavascriptInterface.onPause();
		}
	}

		@Override
	public void onRestart(){
		super.onRestart();

		// AppliCheck
		final Network network = new NetworkSSL(this);
		// The request sends the protocol version and package name; the response values are not
		// read, the connection is only finished, and errors are shown through
		// NetworkErrorDialogListener.
		network.setRequest(new AppliCheckRequestParams(RequestParams.getProtocolVersion(), getPackageName()), new INetworkListener(){
			@Override
			public void onResponse(RequestId req, List<String> param) {
				network.finish();
			}
		}, new NetworkErrorDialogListener(this, network));
		network.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and is consumed by returning true; with no
		// history left it falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()){
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Logs WebView navigation and load errors, and loads every requested URL in the same WebView. In
 * debuggable builds it registers a JavaScript bridge named WebViewClient and uses it to log each
 * finished page's HTML line by line.
 */
package jp.co.galvavik.m777.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

@SuppressLint("JavascriptInterface")
public class ShopWebViewClient extends WebViewClient {

    public ShopWebViewClient(Context context, WebView webView) {
        super();
        // The bridge exists only in debuggable builds, the same condition onPageFinished checks
        // before calling it.
        if(M777Utility.isDebugable()){
            webView.addJavascriptInterface(new ViewSource(), "WebViewClient");
        }
    }

    private class ViewSource{
        @SuppressWarnings("unused")
        public void viewSource(String src){
            // Splitting on newlines logs each line of the page source as its own entry.
            String[] lines = src.split("\n");
            for(String line : lines){
                M7Log.d(line);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        M7Log.d("ErrorCode:" + errorCode + " " + description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        M7Log.d("redirect: " + url);

        // ロード
        view.loadUrl(url);

        // Returning true after loadUrl keeps every navigation inside this WebView.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        M7Log.d("onPageStarted()");
        M7Log.d("LoadUrl:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        M7Log.d("onPageFinished()");
        M7Log.d("pagetitle: " + view.getTitle());

        if(M777Utility.isDebugable()){
            // Runs script that hands the page's full outerHTML to viewSource through the bridge
            // registered in the constructor.
            view.loadUrl("javascript:window.WebViewClient.viewSource(document.documentElement.outerHTML);");
        }
    }
}

/*
 * Gives page script the purchase entry points and passes host lifecycle events to a single
 * Payment. A real purchase sets the in-progress flag and the callback, builds a BuyItem, starts a
 * new NetworkSSL and begins Payment's auth chain, while a debug purchase uses the ShopDebugNetwork
 * it is given. The isInProgress checks make later calls return early while a purchase runs.
 * onPause and onResume toggle Payment's paused flag, so dialogs wait for the host to come back.
 */
package jp.co.galvavik.m777.shop;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.mobage.android.social.jp.Service;

import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.NetworkSSL;

/**
 * JavaScriptから呼ばれるInterface
 */
public class ShopJavascriptInterface {
    private final Context mContext;
    private final Payment mPayment;

    /**
     * One Payment per interface, so the in-progress flag and the pending dialog queue are shared
     * by all calls on it.
     */
    public ShopJavascriptInterface(final Context context, FragmentManager fragmentManager, OnPaymentCompleteListener completeListener) {
        mContext = context;
        mPayment = new Payment(context, fragmentManager, completeListener);
    }

    /**
     * pfItemIdで、決済処理を開始します。
     *
     * @param pfItemId 決済したいアイテムのID
     */
    public void startDebitTransaction(String pfItemId) {
        // Defaults the quantity to 1, and the call chain then passes an empty callback.
        startDebitTransaction(pfItemId, 1);
    }

    /**
     * pfItemIdと購入個数を指定して、決済処理を開始します。
     *
     * @param pfItemId 決済したいアイテムのID
     * @param quantity 購入したい個数
     */
    public void startDebitTransaction(String pfItemId, int quantity) {
        // The three-argument overload repeats this same check.
        if (mPayment.isInProgress()) return;

        startDebitTransaction(pfItemId, quantity, "");
    }

    /**
     * pfItemIdと購入個数と購入完了時に呼び出すコールバック関数を指定して、決済処理を開始します。
     *
     * @param pfItemId 決済したいアイテムのID
     * @param quantity 購入したい個数
     * @param callback 成功した場合に呼び出されるコールバック関数
     */
    public void startDebitTransaction(String pfItemId, int quantity, String callback) {
        // The flag is set before any asynchronous work, so repeated calls return here until the
        // chain clears it.
        if (mPayment.isInProgress()) return;

        // 決済開始
        mPayment.setInProgress(true);
        mPayment.setCallback(callback);
        final BuyItem buyItem = new BuyItem(pfItemId, quantity);
        // A fresh network per purchase, used by every request in the chain.
        final Network network = new NetworkSSL(mContext);
        network.start();
        mPayment.request0004_1(network, buyItem);
    }

    /**
     * 判断・応答をテストする為に、模擬ネットワークで決済処理を開始するメソッド
     */
    public void startDebugDebitTransaction(String pfItemId, int quantity, ShopDebugNetwork debugNetwork) {
        // Leaves mCallback as the last real purchase set it.
        if (mPayment.isInProgress()) return;

        // 決済開始
        mPayment.setInProgress(true);
        final BuyItem buyItem = new BuyItem(pfItemId, quantity);
        debugNetwork.start();
        mPayment.request0004_1(debugNetwork, buyItem);
    }

    /**
     * 何もしません。
     *
     * @param pfItemId 決済したいアイテムのID
     * @param callback 成功した場合に呼び出されるコールバック関数
     */
    public void startDebitTransaction(String pfItemId, String callback) {
    }

    /**
     * Posted to the main looper so that Service.openDocument runs on the UI thread; nothing
     * happens on dismiss.
     */
    public void openLegalDocument() {
        final Handler handler = new Handler(mContext.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Service.openDocument(Service.DocumentType.LEGAL, new Service.OnDialogComplete() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    public void onResume() {
        // ダイアログ表示の待機を解除する
        mPayment.setOnSaveInstanceStateCalled(false);
    }

    public void onPause() {
        // 復帰するまでダイアログ表示を待機させる
        mPayment.setOnSaveInstanceStateCalled(true);
    }

    /**
     * Holds the item id and quantity for the whole chain; the quantity is not checked here, and a
     * bad value comes back from create_transaction as INVALID_QUANTITY.
     */
    public static class BuyItem {
        private final String pfItemId;
        private final int quantity;

        BuyItem(String pfItemId, int quantity) {
            this.pfItemId = pfItemId;
            this.quantity = quantity;
        }

        public String getPfItemId() {
            return pfItemId;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}

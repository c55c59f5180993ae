/*
 * Shows a purchase confirmation for one item with its name and price, and on confirmation runs the
 * Mobage coin payment as a strict chain of asynchronous steps that all share one Network. First,
 * an auth request with an empty verifier returns a temporary credential. The Mobage Auth SDK
 * authorizes that credential and yields a verification code, which a second auth request sends. A
 * create-transaction request then returns a transaction id; Debit.continueTransaction processes
 * it, and a close-transaction request reports completion. Each step starts the next only from its
 * success callback, and the shown error and cancel callbacks call network.finish() to stop the
 * chain.
 */
package jp.co.galvavik.m777.shop.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mobage.android.bank.Debit;
import com.mobage.android.social.common.Auth;

import java.util.List;

import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.net.INetworkErrorListener;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.NetworkSSL;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.net.shop.auth.AuthDto;
import jp.co.galvavik.m777.net.shop.auth.AuthRequestParams;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionDto;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionParser;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionRequestParams;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionDto;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionParser;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionRequestParams;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONException;

/**
 * Mobage課金時のダイアログ.
 * 
 */
public class MobagePaymentDialogFragment extends DialogFragment {

	/**
	 * Name and price are used only to build the confirmation text, while mPfItemId is what the
	 * create-transaction step sends.
	 */
	private final String mName;
	private final String mPfItemId;
	private final int mPrice;
	/**
	 * Created in onCreateDialog and reused by every request step, so the confirm button, which
	 * exists only after onCreateDialog, always finds it set.
	 */
	private Network network;

	public MobagePaymentDialogFragment(String pfItemId, String name, int price) {
		mName = name;
		mPfItemId = pfItemId;
		mPrice = price;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		network = new NetworkSSL(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// For example, name "Gem" and price 100 produce "Gem", a blank line, then "100 モバコイン".
		String message = mName + "\n\n" + mPrice + " モバコイン";
		builder.setTitle("購入確認");
		builder.setMessage(message);

		builder.setPositiveButton("購入する", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The network is started here, before the first setRequest; later steps call
				// finish() on it when the chain stops.
				network.start();

				// Starts the chain; each later step is triggered only from the previous step's
				// success callback.
				request0004_1();
			}
		});
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * ＮＡシグナリングの取得.
	 */
	private void request0004_1() {

		// The empty verifier makes this the first auth phase; its response is parsed only for the
		// temporary credential.
		network.setRequest(new AuthRequestParams(""), new INetworkListener() {

					@Override
					public void onResponse(RequestId req, List<String> param) {
						AuthDto dto = Parser.parseAuthResponse(param);
						String temporaryCredential = dto.getTemporaryCredential();
						M7Log.d("temporaryCredential: " + temporaryCredential);
						
						authrizedToken(temporaryCredential);
					}

				}, new INetworkErrorListener() {

					@Override
					public void onError(ErrorInfo errorInfo, int retryCount) {
						
						M7Log.d("request0004_1 error");
						network.finish();

					}
				});
	}

	private void authrizedToken(String temporaryCredential) {
		
		// Asynchronous SDK call; only onSuccess continues, handing the verification code to the
		// second auth request.
		Auth.authorizeToken(temporaryCredential, new Auth.OnAuthorizeTokenComplete() {
             @Override
             public void onSuccess(String verificationCode) {
                 M7Log.d("verificationCode: " + verificationCode);
                 request0004_2(verificationCode);
             }      

             @Override
             public void onError(com.mobage.android.Error error) {
            	 M7Log.d("error: " + error);

            	 network.finish();

             }
         });
	}

	/**
	 * ＮＡトークンの取得.
	 * 
	 * @param verifier
	 */
	private void request0004_2(String verifier) {
		
		// Same request type as the first phase, but now carrying the verifier obtained from
		// Auth.authorizeToken.
		network.setRequest(new AuthRequestParams(verifier), new INetworkListener() {

					@Override
					public void onResponse(RequestId req, List<String> param) {

						M7Log.d("success!!" + param.toString());

						// The quantity is fixed at 1, so one confirmation buys exactly one item.
						request3007(mPfItemId, 1);
					}
				}, new INetworkErrorListener() {

					@Override
					public void onError(ErrorInfo errorInfo, int retryCount) {

						M7Log.e("error!!" + errorInfo.getMessage());

						network.finish();
					}
				});
	}

	/**
	 * アイテムコードを元に、モバコインを使用した支払を行う.
	 * 
	 * @param pfItemId
	 * @param quantity
	 */
	private void request3007(final String pfItemId, int quantity) {
		// Identifies the user by the value from RequestParams.getMuid() together with the item id
		// passed in.
		final CreateTransactionRequestParams params = new CreateTransactionRequestParams(RequestParams.getMuid(), pfItemId, quantity);
		network.setRequest(params, new INetworkListener() {

			@Override
			public void onResponse(RequestId req, List<String> param) {

				M7Log.d("success!!" + param.toString());

				CreateTransactionDto dto = CreateTransactionParser.parse(param);

				final String transactionId = dto.getTransactionId();

				// The server-issued transaction id is handed to Debit; only onSuccess proceeds to
				// the close step, while onError and onCancel finish the network.
				Debit.continueTransaction(transactionId, new Debit.OnProcessTransactionWithDialogComplete() {

					@Override
					public void onSuccess(Debit.Transaction transaction) {
						M7Log.d("continueTransaction success!!");
						
						request3008(transactionId);
					}
					
					@Override
					public void onError(com.mobage.android.Error error) {
						M7Log.e("error!! " + error.toJson());
						network.finish();
					}

					@Override
					public void onCancel() {
						network.finish();
					}
				});
			}
		}, new INetworkErrorListener() {

			@Override
			public void onError(ErrorInfo errorInfo, int retryCount) {

				M7Log.d("error: " + errorInfo.getMessage());

				network.finish();
			}
		});
	}

	/**
	 * モバコインを使用した支払の完了通知を行う.
	 *
	 * @param transactionId
	 */
	private void request3008(String transactionId) {

		// Closes the same transaction id that continueTransaction just processed.
		final CloseTransactionRequestParams params = new CloseTransactionRequestParams(RequestParams.getMuid(), transactionId);

		network.setRequest(params, new INetworkListener() {

			@Override
			public void onResponse(RequestId req, List<String> param) {

				M7Log.d("success!!" + param.toString());

				// A JSON parse failure is only logged, and the parsed mobadollar value is read
				// only for logging.
				try {
					CloseTransactionDto dto = CloseTransactionParser.parse(param);
					long mobadollar = dto.getMobadollar();
					M7Log.d("mobadollar:"+mobadollar);
					
				} catch (JSONException e) {
					M7Log.e(e);
				}
			}
		}, new INetworkErrorListener() {

			@Override
			public void onError(ErrorInfo errorInfo, int retryCount) {

				M7Log.d("error: " + errorInfo.getMessage());

				network.finish();
			}
		});
	}
}

/*
 * Runs one purchase as a chain of asynchronous steps: the auth request, token authorization
 * through Auth.authorizeToken, the verify request, create_transaction, the
 * Debit.continueTransaction dialog, and close_transaction. Each step's success callback starts the
 * next step, while most failures and non-OK codes end the chain with a retry dialog from
 * ShopDialogFragmentFactory and clear mIsInProgress so that a new purchase can start. One
 * ProgressDialog is shown at the start and handed down the whole chain. While the host is paused,
 * dialog and Debit calls are either queued in mPendingActions and posted to the main looper on
 * resume, or held until the paused flag reads false. ShopJavascriptInterface sets mIsInProgress
 * before calling request0004_1.
 */
package jp.co.galvavik.m777.shop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.mobage.android.bank.Debit;
import com.mobage.android.social.common.Auth;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.net.INetworkErrorListener;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.net.shop.auth.AuthDto;
import jp.co.galvavik.m777.net.shop.auth.AuthRequestParams;
import jp.co.galvavik.m777.net.shop.auth.AuthResponseCode;
import jp.co.galvavik.m777.net.shop.authverify.AuthVerifyDto;
import jp.co.galvavik.m777.net.shop.authverify.AuthVerifyResponseCode;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionDto;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionParser;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionRequestParams;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionResponseCode;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionDto;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionParser;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionRequestParams;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionResponseCode;
import jp.co.galvavik.m777.shop.dialog.ShopDialogFragmentFactory;
import jp.co.galvavik.m777.util.M7Log;

/**
 * ネーミングルール
 * リクエスト電文ID_レスポンス内容ID
 *
 * リクエスト電文ID
 * 0004: auth
 * 3007: create_transaction
 * 3008: close_transaction
 */
public class Payment {
    /**
     * Cast to M777Activity in continueTransaction, so outside the debug network it must be that
     * activity.
     */
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final OnPaymentCompleteListener mCompleteListener;
    /**
     * Built once per Payment and reused for every purchase; setCancelable(false) in the
     * constructor keeps the back key from closing it mid-chain, so only code dismisses it.
     */
    private final ProgressDialog progressDialog;
    /**
     * Handed unchanged to mCompleteListener.onSuccess after a completed purchase; replaced on each
     * real purchase by setCallback.
     */
    private String mCallback = "";
    /**
     * volatile so that the waiting loops in the show*Dialog methods see writes from
     * setOnSaveInstanceStateCalled; the writes are made under the mPendingActions lock, which
     * makes them atomic with the queueing in deferUntilResumed.
     */
    private volatile boolean mIsOnSaveInstanceStateCalled = false;
    /**
     * Actions held back while paused; posted to the main looper when onResume clears the flag.
     */
    private final List<Runnable> mPendingActions = new ArrayList<Runnable>();

    // 購入処理の多重実行を防ぐフラグ
    private boolean mIsInProgress = false;

    /**
     * Package-private; ShopJavascriptInterface creates one Payment and keeps it for its own
     * lifetime.
     */
    Payment(Context context, FragmentManager fragmentManager, OnPaymentCompleteListener completeListener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mCompleteListener = completeListener;

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("購入処理中");
        progressDialog.setCancelable(false);
    }

    /**
     * Set to true by ShopJavascriptInterface before the chain begins; the callbacks below set it
     * back to false when a chain ends.
     */
    public void setInProgress(boolean inProgress) {
        mIsInProgress = inProgress;
    }

    public boolean isInProgress() {
        return mIsInProgress;
    }

    public void setCallback(String callback) {
        mCallback = callback;
    }

    /**
     * ダイアログ表示を止めるべき状態かどうかを設定する。
     *
     * @param isCalled Fragment#onSaveInstanceState() 呼ばれた時の状態なのか通知する。
     */
    public void setOnSaveInstanceStateCalled(boolean isCalled) {
        // The queue is copied and cleared under the lock, then posted outside it. Each queued
        // Runnable calls the method that deferred it, so if the host pauses again before a posted
        // action runs, that action queues itself again rather than being lost. Example: two retry
        // dialogs deferred while paused give a list of two, and on resume both are posted in their
        // original order.
        List<Runnable> actions = null;
        synchronized (mPendingActions) {
            mIsOnSaveInstanceStateCalled = isCalled;
            // Setting the flag to true, or resuming with an empty queue, posts nothing.
            if (!isCalled && !mPendingActions.isEmpty()) {
                actions = new ArrayList<Runnable>(mPendingActions);
                mPendingActions.clear();
            }
        }
        if (actions != null) {
            // Posting to the main looper runs the actions on the UI thread, whatever thread
            // resumed.
            Handler handler = new Handler(mContext.getMainLooper());
            for (Runnable action : actions) {
                handler.post(action);
            }
        }
    }

    /**
     * Returns false when not paused, so the caller goes on at once; otherwise it queues the action
     * and returns true, and the caller must return. The check and the add share the lock with the
     * flag write, so no action can be added after a resume has already drained the list.
     */
    private boolean deferUntilResumed(Runnable action) {
        synchronized (mPendingActions) {
            if (!mIsOnSaveInstanceStateCalled) {
                return false;
            }
            mPendingActions.add(action);
            return true;
        }
    }

    /**
     * auth REQ(認証)
     */
    public void request0004_1(final Network network, final ShopJavascriptInterface.BuyItem buyItem) {
        // show() is posted to the main looper so that it runs on the UI thread.
        if(!progressDialog.isShowing()) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.show();
                }
            });
        }

        String saltKey = "";
        network.setRequest(new AuthRequestParams(saltKey), new INetworkListener() {
            @Override
            public void onResponse(RequestId req, List<String> sP) {
                //検証
                AuthDto dto = Parser.parseAuthResponse(sP);
                // Only OK moves on to authorization; the three other branches all show the auth
                // retry dialog and end the chain.
                AuthResponseCode responseCode = dto.getResponseCode();

                final String displayCode = responseCode.getDisplayCode();

                if (responseCode == AuthResponseCode.OK) {
                    String temporaryCredential = dto.getTemporaryCredential();
                    M7Log.d("temporaryCredential: " + temporaryCredential);
                    // The temporary credential from the auth response is the input to the token
                    // authorization step.
                    authrizedToken(network, buyItem, temporaryCredential, progressDialog);
                } else if (responseCode == AuthResponseCode.INVALID_APPLI_ID) {
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                } else if (responseCode == AuthResponseCode.INVALID_USER) {
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                } else {
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                }
            }
        }, new INetworkErrorListener() {
            @Override
            public void onError(ErrorInfo error, int errorCode) {
                M7Log.d("request0004_1 error");
                // 通信エラーは予期せぬエラーとして扱う
                showRetryAuthDialog(mContext, network, buyItem, progressDialog, "99");
                mIsInProgress = false;
            }
        });
    }

    /**
     * With ShopDebugNetwork the platform call is skipped and the verify step runs at once with a
     * fixed verifier. Otherwise Auth.authorizeToken returns a verification code asynchronously,
     * and its failure is shown with display code "0405".
     */
    private void authrizedToken(final Network network, final ShopJavascriptInterface.BuyItem buyItem, String temporaryCredential, final ProgressDialog progressDialog) {
        if (network instanceof ShopDebugNetwork) {
            request0004_2(network, buyItem, "verifier", progressDialog);
            return;
        }

        // authorizeToken
        Auth.authorizeToken(temporaryCredential, new Auth.OnAuthorizeTokenComplete() {
            @Override
            public void onSuccess(String verificationCode) {
                M7Log.d("verificationCode: " + verificationCode);
                String verifier = verificationCode;
                request0004_2(network, buyItem, verifier, progressDialog);
            }

            @Override
            public void onError(com.mobage.android.Error error) {
                M7Log.d("error: " + error);

                showRetryAuthDialog(mContext, network, buyItem, progressDialog, "0405");
                mIsInProgress = false;
            }
        });
    }

    /**
     * auth REQ(verify認証)
     */
    private void request0004_2(final Network network, final ShopJavascriptInterface.BuyItem buyItem, String verifier, final ProgressDialog progressDialog) {
        // authVerify
        network.setRequest(new AuthRequestParams(verifier), new INetworkListener() {
            // The verify step sends the verifier through the same AuthRequestParams type as the
            // first auth request and parses the reply as an AuthVerifyDto.
            @Override
            public void onResponse(RequestId req, List<String> sP) {
                M7Log.d("success!!" + sP.toString());
                //検証
                AuthVerifyDto dto = Parser.parseAuthVerifyResponse(sP);
                // Only OK continues to create_transaction; any other code goes back to the auth
                // retry dialog.
                if (dto.getResponseCode() == AuthVerifyResponseCode.OK) {
                    //create_transaction REQ
                    request3007(network, buyItem, progressDialog);
                } else {
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, dto.getResponseCode().getDisplayCode());
                    mIsInProgress = false;
                }
            }
        }, new INetworkErrorListener() {
            @Override
            public void onError(ErrorInfo error, int errorCode) {
                M7Log.e("error!!" + error.getMessage());
                showRetryAuthDialog(mContext, network, buyItem, progressDialog, "99");
                mIsInProgress = false;
            }
        });
    }


    /**
     * create_transaction REQ
     */
    public void request3007(final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog) {
        // The transaction is created from the muid in RequestParams and the item id and quantity
        // carried by BuyItem.
        CreateTransactionRequestParams params = new CreateTransactionRequestParams(
                RequestParams.getMuid(),
                buyItem.getPfItemId(),
                buyItem.getQuantity()
        );
        network.setRequest(params, new INetworkListener() {
            @Override
            public void onResponse(RequestId req, List<String> sP) {
                M7Log.d("success!!" + sP.toString());
                //検証
                CreateTransactionDto dto = CreateTransactionParser.parse(sP);

                // Read before the code is checked, but used only on the OK branch.
                final String transactionId = dto.getTransactionId();

                CreateTransactionResponseCode responseCode = dto.getResponseCode();

                final String displayCode = responseCode.getDisplayCode();

                // Only OK reaches the Debit step; every non-OK branch, commented or not, shows the
                // auth retry dialog and clears the flag.
                if (responseCode == CreateTransactionResponseCode.OK) {
                    continueTransaction(transactionId, network, buyItem, progressDialog);
                } else if (responseCode == CreateTransactionResponseCode.INVALID_QUANTITY) {
                    // 購入個数が不正な場合
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                } else if (responseCode == CreateTransactionResponseCode.UNKNOWN_ITEM_DATA) {
                    // アイテム情報が存在しない場合
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                } else if (responseCode == CreateTransactionResponseCode.EXPIRE_ACCESS_TOKEN) {
                    // アクセストークンが有効期限切れの場合
                    // 認証からやり直し
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                } else {
                    showRetryAuthDialog(mContext, network, buyItem, progressDialog, displayCode);
                    mIsInProgress = false;
                }
            }
        }, new INetworkErrorListener() {
            @Override
            public void onError(ErrorInfo error, int errorCode) {
                M7Log.d("error: " + error.getMessage());
                showRetryAuthDialog(mContext, network, buyItem, progressDialog, "99");
                mIsInProgress = false;
            }
        });

    }


    /**
     * With ShopDebugNetwork the platform dialog is skipped and close_transaction runs directly.
     * Otherwise, while paused, the call is deferred because Debit.continueTransaction opens a
     * dialog; the deferred Runnable re-enters this method and so checks for pausing again.
     */
    private void continueTransaction(final String transactionId, final Network network, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog progressDialog) {
        if (network instanceof ShopDebugNetwork) {
            request3008(network, transactionId, buyItem, progressDialog);
            return;
        }


        // onResumeまで待機する
        if (deferUntilResumed(new Runnable() {
            @Override
            public void run() {
                continueTransaction(transactionId, network, buyItem, progressDialog);
            }
        })) {
            return;
        }

        final M777Activity activity = (M777Activity) mContext;

        // Each of the three outcomes sets the finish flag back to true before doing its own work.
        Debit.continueTransaction(transactionId, new Debit.OnProcessTransactionWithDialogComplete() {
            @Override
            public void onSuccess(Debit.Transaction transaction) {
                activity.setFinishFlag(true);

                //close_transaction REQ
                M7Log.d("continueTransaction success!!");

                request3008(network, transactionId, buyItem, progressDialog);
            }

            @Override
            public void onError(com.mobage.android.Error error) {
                activity.setFinishFlag(true);


                showRetryAuthDialog(mContext, network, buyItem, progressDialog, "99");

                // 決済サービス上の未知のエラー
                M7Log.e("error!! " + error.toJson());
                mIsInProgress = false;
            }

            @Override
            public void onCancel() {
                // A user cancel ends the chain quietly: no retry dialog, only the progress dialog
                // is dismissed.
                activity.setFinishFlag(true);


                progressDialog.dismiss();
                mIsInProgress = false;
            }
        });

        // Cleared right after the platform dialog is started; the callbacks above set it back, so
        // it is false while that dialog is outstanding.
        activity.setFinishFlag(false);
    }

    /**
     * close_transaction REQ
     */
    public void request3008(final Network network, final String transactionId, final ShopJavascriptInterface.BuyItem buyItem, final ProgressDialog dialog) {
        // close_transaction is keyed by the muid and the transactionId from create_transaction.
        CloseTransactionRequestParams params = new CloseTransactionRequestParams(RequestParams.getMuid(), transactionId);
        network.setRequest(params, new INetworkListener() {
            @Override
            public void onResponse(RequestId req, List<String> sP) {
                M7Log.d("success!!" + sP.toString());
                //検証
                try {
                    // Parsing and branching sit inside the try, so any exception from the parser
                    // or the dto falls through to the "99" retry dialog.
                    CloseTransactionDto dto = CloseTransactionParser.parse(sP);

                    CloseTransactionResponseCode responseCode = dto.getResponseCode();

                    final String displayCode = responseCode.getDisplayCode();

                    // OK leads to the complete dialog; INVALID_TRANSACTION_ID reopens at
                    // create_transaction; MOBAGE_SERVER_ERROR retries close_transaction with the
                    // same transactionId; every other code shows the auth retry dialog, which
                    // starts again from auth.
                    if (responseCode == CloseTransactionResponseCode.OK) {
                        //Dialog表示
                        long mobadollar = dto.getMobadollar();
                        M7Log.d("mobadollar:" + mobadollar);

                        // フォーマットが違う場合
                        if(mobadollar==-1L) {
                            // A mobadollar of -1 goes to the generic "99" retry instead of the
                            // complete dialog.
                            showRetryAuthDialog(mContext, network, buyItem, dialog, "99");
                        }
                        else {
                            showCompleteDialog(mContext, network, buyItem, dialog, mobadollar);
                        }
                    } else if (responseCode == CloseTransactionResponseCode.INVALID_TRANSACTION_ID) {
                        // transactionId不正でダイアログ表示
                        showCreateTransactionRetryDialog(mContext, network, buyItem, dialog, displayCode);
                    } else if (responseCode == CloseTransactionResponseCode.RACE_CONDITION) {
                        // 同時アクセス状態になった場合
                        showRetryAuthDialog(mContext, network, buyItem, dialog, displayCode);
                    } else if (responseCode == CloseTransactionResponseCode.MOBAGE_SERVER_ERROR) {
                        // mobageサーバーエラーの場合
                        // close_transaction再実施のダイアログ
                        showCloseTransactionRetryDialog(mContext, network, buyItem, dialog, displayCode, transactionId);
                    } else if (responseCode == CloseTransactionResponseCode.M7_SERVER_ERROR) {
                        // M7サーバーエラーの場合
                        // 最初からやり直す為のダイアログ
                        showRetryAuthDialog(mContext, network, buyItem, dialog, displayCode);
                    } else if (responseCode == CloseTransactionResponseCode.REQUIRE_CANCEL) {
                        // キャンセルが必要な場合
                        showRetryAuthDialog(mContext, network, buyItem, dialog, displayCode);
                    } else if (responseCode == CloseTransactionResponseCode.EXPIRE_ACCESS_TOKEN) {
                        // アクセストークンが有効期限切れの場合
                        // 再認証からやり直すダイアログ
                        showRetryAuthDialog(mContext, network, buyItem, dialog, displayCode);
                    } else {
                        showRetryAuthDialog(mContext, network, buyItem, dialog, displayCode);
                    }
                } catch(Exception e) {
                    M7Log.e(e);
                    showRetryAuthDialog(mContext, network, buyItem, dialog, "99");
                }

                // Cleared for every response, OK included, once the follow-up dialog has been
                // requested, and not when that dialog is closed.
                mIsInProgress = false;
            }
        }, new INetworkErrorListener() {
            @Override
            public void onError(ErrorInfo error, int errorCode) {
                M7Log.d("error: " + error.getMessage());
                // Only this error path calls network.finish(), and it dismisses the progress
                // dialog before the retry dialog is requested.
                dialog.dismiss();
                network.finish();
                mIsInProgress = false;

                showRetryAuthDialog(mContext, network, buyItem, dialog, "99");
            }
        });
    }

    /**
     * While paused, it queues a Runnable that calls this method again; otherwise it posts the
     * dialog creation to the main looper. All four dialog methods show with the same "dialog" tag.
     */
    private void showRetryAuthDialog(final Context context, final Network network, final ShopJavascriptInterface.BuyItem item, final ProgressDialog progressDialog, final String code) {
        // onResumeまで待機する
        if (deferUntilResumed(new Runnable() {
            @Override
            public void run() {
                showRetryAuthDialog(context, network, item, progressDialog, code);
            }
        })) {
            return;
        }

        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialogFragment = ShopDialogFragmentFactory.createAuthRetryDialog(Payment.this, context, network, item, progressDialog, code);
                dialogFragment.show(mFragmentManager, "dialog");
            }
        });
    }

    /**
     * Does not use the pending queue; it goes on only once mIsOnSaveInstanceStateCalled reads
     * false.
     */
    private void showCreateTransactionRetryDialog(final Context context, final Network network, final ShopJavascriptInterface.BuyItem item, final ProgressDialog progressDialog, final String code) {
        // onResumeまで待機する
        while (mIsOnSaveInstanceStateCalled) {

        }

        // The DialogFragment is created and shown on the main looper, as in showRetryAuthDialog.
        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialogFragment = ShopDialogFragmentFactory.createCreateTransactionRetryDialog(Payment.this, context, network, item, progressDialog, code);
                dialogFragment.show(mFragmentManager, "dialog");
            }
        });
    }

    /**
     * The only dialog method that passes the transactionId through to the dialog factory.
     */
    private void showCloseTransactionRetryDialog(final Context context, final Network network, final ShopJavascriptInterface.BuyItem item, final ProgressDialog progressDialog, final String displayCode, final String transactionId) {
        // onResumeまで待機する
        while (mIsOnSaveInstanceStateCalled) {

        }

        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialogFragment = ShopDialogFragmentFactory.createCloseTransactionRetryDialog(Payment.this, context, network, item, progressDialog, displayCode, transactionId);
                dialogFragment.show(mFragmentManager, "dialog");
            }
        });
    }

    /**
     * The click listener dismisses the progress dialog and then, if a listener was given, reports
     * the balance together with mCallback.
     */
    private void showCompleteDialog(final Context context, final Network network, final ShopJavascriptInterface.BuyItem item, final ProgressDialog progressDialog, final long mobadollar) {
        // onResumeまで待機する
        while (mIsOnSaveInstanceStateCalled) {

        }

        final Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                        if(mCompleteListener != null) {
                            mCompleteListener.onSuccess(mobadollar, mCallback);
                        }
                    }
                };
                DialogFragment dialogFragment = ShopDialogFragmentFactory.createCompleteDialog(Payment.this, mContext, network, item, progressDialog, onClickListener);
                dialogFragment.show(mFragmentManager, "dialog");
            }
        });
    }
}

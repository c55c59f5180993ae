/*
 * Builds the game's server requests and queues them on Network. Most methods snapshot game state
 * through GameDataAccessor.storeCaseData, wrap it with GameCount and UserState in a request-params
 * object, and pass it to Network.setRequest along with a response listener and an error-dialog
 * listener. Rest, shutdown, bonus start/end and the time-short finish first append a GraphInfo of
 * the current total count and balance to the slump data, before the case data is built. A flag set
 * through setToFinishUsingBonusUpItem adds bns_bb=1 to regular and bonus-start requests. The
 * buy-in-progress flag is set by callers and cleared by the buy response listener.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.GameDataAccessor.BonusType;
import jp.co.galvavik.m777.history.SlumpData.GraphInfo;
import jp.co.galvavik.m777.net.dto.BuyDto;
import jp.co.galvavik.m777.net.params.BuyRequestParams;
import jp.co.galvavik.m777.net.params.FinishItemRequestParams;
import jp.co.galvavik.m777.net.params.MobadollarRequestParams;
import jp.co.galvavik.m777.net.params.RegularRequestParams;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.params.RestRequestParams;
import jp.co.galvavik.m777.net.params.ShutdownRequestParams;
import jp.co.galvavik.m777.net.params.TutorialRequestParams;
import jp.co.galvavik.m777.net.params.UseItemRequestParams;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.UserState;
import jp.co.galvavik.m777.util.M7Log;

public class NetworkInterface {

	private final Context mContext;

	private final GameCount mGameCount;

	private final UserState mUserState;

	private final GameDataAccessor mGameDataAccessor;

	private final BetParamsStorage mBetParamsStorage;

	private final Network mNetwork;

	/**
	 * Shared between callers and the buy listener. It is set from outside through setBuyRequesting
	 * and cleared in the buy listener's onResponse after a response has been parsed and applied.
	 */
	private AtomicBoolean mIsBuyRequesting = new AtomicBoolean(false);

	private final boolean isLogFile = false;
	private File logFile;

	/**
	 * When true, every request built by sendRegularRequest or sendStartBonusRequest carries
	 * bns_bb=1, whatever the item-rate string says.
	 */
	private boolean isToFinishUsingBonusUpItem;

	public NetworkInterface(Context context, Network network, GameCount gameCount, UserState userCoinState,
			GameDataAccessor gameDataAccessor, BetParamsStorage betParamsStorage) {
		super();
		mContext = context;
		mGameCount = gameCount;
		mUserState = userCoinState;
		mGameDataAccessor = gameDataAccessor;
		mBetParamsStorage = betParamsStorage;
		mNetwork = network;
	}

	private String getTimeStamp() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.JAPAN);
		return sdf.format(c.getTime());
	}

	/**
	 * Always uses a dialog wait handler and the listener from createRequestBuyListener, so the
	 * coins are credited only when the server response arrives.
	 */
	public void requestBuy() {


		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		BuyRequestParams buyParams = new BuyRequestParams(mGameCount, mUserState, caseData, mBetParamsStorage);
		mNetwork.setRequest(buyParams, new NetworkDialogWaitHandler(mContext), createRequestBuyListener(mUserState),
				new NetworkErrorDialogListener(mContext, mNetwork));
	}

	/**
	 * The caller chooses the wait, response and error handlers. requestCutOnceEnd calls this with
	 * a dialog wait handler and an error-dialog listener.
	 */
	public void requestUseItem(int itemId, INetworkWaitHandler netWaitHandler, INetworkListener networkListener,
			INetworkErrorListener networkErrorListener) {
		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		UseItemRequestParams useItemParams = new UseItemRequestParams(mGameCount, mUserState, caseData, itemId);
		mNetwork.setRequest(useItemParams, netWaitHandler, networkListener, networkErrorListener);

		M7Log.d("requestUseItem : " + itemId);
	}

	/**
	 * The graph point is added to slump data before storeCaseData runs, and the same GraphInfo
	 * instance is also handed to the params.
	 */
	public void requestShutdown(INetworkListener networkListener) {
		GraphInfo graphInfo = createCurrentGraphInfo();

		mGameCount.getSlumpData().addGraphInfo(graphInfo);

		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		ShutdownRequestParams shutdownParams = new ShutdownRequestParams(mGameCount, mUserState, caseData, graphInfo);
		mNetwork.setRequest(shutdownParams, new NetworkDialogWaitHandler(mContext), networkListener,
				new NetworkErrorDialogListener(mContext, mNetwork));
	}

	/**
	 * ボーナスもらう時のリクエストを生成
	 */
	public void requestGetBonus(INetworkListener l) {
		sendRegularRequest(l);
	}

	/**
	 * ボーナス開始のリクエストを生成
	 * 
	 * @param str_bnsRate
	 */
	public void requestStartBonus(INetworkListener l, String str_bnsRate) {
		// The bonus type sent is whatever GameDataAccessor reports as current when this is called,
		// not a type chosen by the caller.
		GraphInfo graphInfo = createCurrentGraphInfo();
		sendStartBonusRequest(l, graphInfo, str_bnsRate, mGameDataAccessor.getCurrentBonusType());
	}

	/**
	 * ボーナス終了のリクエストを生成
	 */
	public void requestEndBonus(INetworkListener l) {
		GraphInfo graphInfo = createCurrentGraphInfo();
		sendRegularRequest(l, graphInfo);
	}

	/**
	 * ワンス終了のリクエストを生成
	 * 
	 * @param cutOnceItemId
	 */
	public void requestCutOnceEnd(int cutOnceItemId,INetworkListener l) {
		requestUseItem(cutOnceItemId, new NetworkDialogWaitHandler(mContext), l, new NetworkErrorDialogListener(
				mContext, mNetwork));
	}

	/**
	 * 時短モード明けのリクエストを生成
	 */
	public void requestFinishJitan(INetworkListener l) {
		GraphInfo graphInfo = createCurrentGraphInfo();
		sendRegularRequest(l, graphInfo);
	}

	/**
	 * リプレイ中のラウンドアップリクエストを生成
	 */
	public void requestRoundUp(INetworkListener l) {
		sendRegularRequest(l);
	}

	/**
	 * Same sequence as requestShutdown: record the graph point, then build the case data, then
	 * pass the same GraphInfo to RestRequestParams.
	 */
	public void requestRest(INetworkListener l) {
		GraphInfo graphInfo = createCurrentGraphInfo();

		mGameCount.getSlumpData().addGraphInfo(graphInfo);

		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		RestRequestParams restParams = new RestRequestParams(mGameCount, mUserState, caseData, graphInfo);
		mNetwork.setRequest(restParams, new NetworkDialogWaitHandler(mContext), l,
				new NetworkErrorDialogListener(mContext, mNetwork));
	}

	public void requestRegular(INetworkListener l) {
		sendRegularRequest(l);
	}

	public void requestFinishItem(int finishItemId, INetworkListener l) {
		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		FinishItemRequestParams p = new FinishItemRequestParams(mGameCount, mUserState, caseData, finishItemId);
		// Uses the setRequest overload without a wait handler, unlike requestUseItem, which always
		// passes one.
		mNetwork.setRequest(p, l, new NetworkErrorDialogListener(mContext, mNetwork));

		M7Log.d("requestFinishItem : " + finishItemId);
	}


	/**
	 * 現在のチュートリアルのチャプターを更新するための Request を設定します
	 * @param nextChapter
	 */
	public void requestUpdateTutorialChapter(int nextChapter, INetworkListener l) {
		// Carries only the chapter number. No case data or user state is built for this request.
		TutorialRequestParams param = new TutorialRequestParams(nextChapter);
		mNetwork.setRequest(param, new NetworkDialogWaitHandler(mContext),l, new NetworkErrorDialogListener(mContext, mNetwork));

		M7Log.d("requestUpdateTutorialChapter : " + nextChapter);
	}

	public boolean isBuyRequesting() {
		return mIsBuyRequesting.get();
	}

	public void setBuyRequesting(boolean val) {
		mIsBuyRequesting.set(val);
	}

	public void reset() {
		mNetwork.reset();
	}

	/**
	 * Records graphInfo in slump data, then builds params that include it. End-bonus, time-short
	 * finish and doRegularRequestWithSlumpData all go through here.
	 */
	private void sendRegularRequest(INetworkListener networkListener, GraphInfo graphInfo) {

		mGameCount.getSlumpData().addGraphInfo(graphInfo);

		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		RequestParams requestParams = new RegularRequestParams(mGameCount, mUserState, caseData, graphInfo);
		if (isToFinishUsingBonusUpItem) {
			requestParams.getQueryParameter().add("bns_bb", 1);
		}
		mNetwork.setRequest(requestParams, networkListener, new NetworkErrorDialogListener(mContext, mNetwork));
	}

	/**
	 * Variant for requests without a graph point: slump data is left untouched and
	 * RegularRequestParams gets no GraphInfo.
	 */
	private void sendRegularRequest(INetworkListener networkListener) {
		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());

		writeNetworkLog(logFile, caseData);

		RequestParams requestParams = new RegularRequestParams(mGameCount, mUserState, caseData);
		if (isToFinishUsingBonusUpItem) {
			requestParams.getQueryParameter().add("bns_bb", 1);
		}
		mNetwork.setRequest(requestParams, networkListener, new NetworkErrorDialogListener(mContext, mNetwork));
	}

	@SuppressWarnings("unused")
	private void writeNetworkLog(File f, String caseData) {
	}

	//////////////////////////////
	//
	// private methods
	//
	//////////////////////////////

	private INetworkListener createRequestBuyListener(final UserState userState) {
		return new INetworkListener() {

			@Override
			public void onResponse(RequestId req, List<String> content) {
				// The purchased amount is added both to the lifetime purchase total and to the
				// ball count. The dollar balance is replaced by the server's value rather than
				// reduced locally. Example: ball 100, amount 50 gives ball 150.
				final BuyDto d = Parser.parseBuyResponse(content);
				userState.addTotalPurchaseCoin(d.getAmount());
				userState.setBall(userState.getBall() + d.getAmount());
				userState.setDollar(d.getCurrentDollar());
				// GameDataAccessor is told the new ball count before the buy flag is released.
				mGameDataAccessor.onExchanged(userState.getBall());
				mIsBuyRequesting.set(false);
			}

		};
	}

	/**
	 * 現在のグラフ情報を生成
	 */
	private GraphInfo createCurrentGraphInfo() {
		// A snapshot of the total count and total balance at call time; a later change to
		// GameCount does not alter it.
		return new GraphInfo(mGameCount.getTotalCount(), mGameCount.getTotalBalance());

	}

	/**
	 * ボーナス開始のリクエストを生成
	 * 
	 * @param str_bnsRate
	 */
	private void sendStartBonusRequest(INetworkListener networkListener, GraphInfo graphInfo, String str_bnsRate,
			BonusType nextBonusType) {

		mGameCount.getSlumpData().addGraphInfo(graphInfo);

		String caseData = mGameDataAccessor.storeCaseData(mGameCount, mGameCount.getBonusHistories());
		writeNetworkLog(logFile, caseData);

		RequestParams requestParams = new RegularRequestParams(mGameCount, mUserState, caseData, graphInfo,
				nextBonusType);

		// Because of the else-if, bns_bb is added at most once, even when both the flag and an
		// item rate apply.
		if (isToFinishUsingBonusUpItem) {
			requestParams.getQueryParameter().add("bns_bb", 1);
		} else if (isBonusRateItemUsing(str_bnsRate)) {
			requestParams.getQueryParameter().add("bns_bb", 1);
		}
		mNetwork.setRequest(requestParams, networkListener, new NetworkErrorDialogListener(mContext, mNetwork));
	}

	/**
	 * アイテムのレートを使用しているかを判別
	 * 
	 * @param str_bnsRate
	 */
	private boolean isBonusRateItemUsing(String str_bnsRate) {
		// An item rate counts as in use when the string is non-null, non-empty and not literally
		// "-1,0,0".
		if (str_bnsRate != null && !str_bnsRate.equals("") && !str_bnsRate.equals("-1,0,0")) {
			return true;
		}
		return false;
	}

	public void setToFinishUsingBonusUpItem(boolean b) {
		this.isToFinishUsingBonusUpItem = b;
	}

	/**
	 * Unlike doRegularRequest, this first records a graph point from the current totals.
	 */
	public void doRegularRequestWithSlumpData(INetworkListener l) {
		sendRegularRequest(l, createCurrentGraphInfo());
	}

	public void doRegularRequest(INetworkListener l) {
		sendRegularRequest(l);
	}

	public void requestGetMobadollar(INetworkListener l) {
		mNetwork.setRequest(new MobadollarRequestParams(), new NetworkDialogWaitHandler(mContext), l,
				new NetworkErrorDialogListener(mContext, mNetwork));
	}
}

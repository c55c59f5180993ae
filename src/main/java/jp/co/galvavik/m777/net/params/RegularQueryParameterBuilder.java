/*
 * Assembles the query for regular requests. The constructor takes the request id, game counters,
 * user state and case data, and setters add optional reach, event, slump and bonus data. build
 * then writes the defaults, coin, rotation, segment and bonus counters, the optional parts, and
 * last any extra pairs in the order they were added. Since build reads the bonus type and clears
 * the reach and event objects, all setters must run before it.
 */
package jp.co.galvavik.m777.net.params;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.state.EventId;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.ReachId;
import jp.co.galvavik.m777.state.UserState;

/**
 * 定期リクエスト系のQueryParameterを生成するクラス
 */

class RegularQueryParameterBuilder {

	private boolean mIsRest;

	private EventId mEventId;

	private ReachId mReachId;

	private boolean mIsFinish;

	private final RequestId mRequestId;
	private final GameCount mGameCount;
	private final UserState mUserState;

	/**
	 * Extra pairs from add are appended after every standard key, so they always come last in the
	 * query.
	 */
	private final List<M7NameValuePair> mExtraParameters;

	private SlumpData.GraphInfo mGraphInfo;
	/**
	 * Defaults to NONE, which leaves seg without any bonus offset.
	 */
	private GameDataAccessor.BonusType mBonusType = GameDataAccessor.BonusType.NONE;

	private final String mCaseData;

	public RegularQueryParameterBuilder(RequestId requestId, GameCount gameCount, UserState userState, String caseData) {

		this.mRequestId = requestId;
		this.mGameCount = gameCount;
		this.mUserState = userState;
		this.mCaseData = caseData;
		this.mExtraParameters = new ArrayList<M7NameValuePair>();
	}

	public RegularQueryParameterBuilder setRest(boolean isRest) {

		this.mIsRest = isRest;
		return this;

	}

	public RegularQueryParameterBuilder setFinish(boolean b) {
		this.mIsFinish = b;
		return this;
	}

	public RegularQueryParameterBuilder setReachId(ReachId param) {
		this.mReachId = param;
		return this;
	}

	public RegularQueryParameterBuilder setEventId(EventId param) {
		this.mEventId = param;
		return this;
	}

	public RegularQueryParameterBuilder setGraphInfo(SlumpData.GraphInfo paramGraphInfo) {
		this.mGraphInfo = paramGraphInfo;
		return this;
	}

	public RegularQueryParameterBuilder add(M7NameValuePair param) {

		mExtraParameters.add(param);
		return this;
	}

	public QueryParameter build() {

		// seg is computed first, from the current count and mBonusType, so setBonusType only takes
		// effect if it is called before build.
		final int seg = getSegData(mGameCount.getCurrentCount());

		final QueryParameter queryParameter = RequestParamsUtils.createDefaultParameter(mRequestId);
		final int ball = mUserState.getFixBall();
		queryParameter.add("u_coin", ball);
		queryParameter.add("rotate", mGameCount.getTotalCount());
		queryParameter.add("seg", seg);
		queryParameter.add("data", mCaseData);
		queryParameter.add("pch_coin", mUserState.getTotalPurchaseCoin()); //PACHINKO
		queryParameter.add("pch_rotate", mGameCount.getMyTotalCount()); //PACHINKO

		// bns_cnt, cbns_cnt and their now_ versions take the Kakuhen and Pachinko counts in
		// Pachinko mode, and the big and regular counts in slot mode; if neither mode is set,
		// these keys are left out.
		if (Configuration.isGamePachinko()) { //PACHINKO
			queryParameter.add("bns_cnt", mGameCount.getMyKakuhenBonusCount()); //PACHINKO
			queryParameter.add("cbns_cnt", mGameCount.getMyPachinkoBonusCount()); //PACHINKO
			queryParameter.add("now_bns_cnt", mGameCount.getKakuhenBonusCount()); //PACHINKO
			queryParameter.add("now_cbns_cnt", mGameCount.getPachinkoBonusCount()); //PACHINKO
		}
		if (Configuration.isGameSlot()) {
			queryParameter.add("bns_cnt", mGameCount.getMyBigBonusCount());
			queryParameter.add("cbns_cnt", mGameCount.getMyRegularBonusCount());
			queryParameter.add("now_bns_cnt", mGameCount.getBigBonusCount());
			queryParameter.add("now_cbns_cnt", mGameCount.getRegularBonusCount());

		}
		queryParameter.add("at_cnt", mGameCount.getMyAssistTimeCount());
		queryParameter.add("now_rotate", mGameCount.getCurrentCount());
		queryParameter.add("now_at_cnt", mGameCount.getAssistTimeCount());
		queryParameter.add("medal_in", mGameCount.getInMedal());
		queryParameter.add("medal_out", mGameCount.getOutMedal());

		// sleep is sent only when not finishing: 1 when resting and 0 otherwise.
		if (!mIsFinish) {

			queryParameter.add("sleep", mIsRest ? 1 : 0);
		}

		if (hasReachId()) {
			queryParameter.add("reach", mReachId.toCsv());
			// The ReachId passed in is cleared right after its CSV is taken, so build changes the
			// caller's object; the EventId below is treated the same way.
			mReachId.clear();
		}

		if (hasEventId()) {
			queryParameter.add("event", mEventId.toCsv());
			mEventId.clear();
		}

		// Slump data is sent as the graph info's toString text, and only when setGraphInfo was
		// given a non-null value.
		if (hasSlumpData()) {

			queryParameter.add("slump", mGraphInfo.toString());
		}

		queryParameter.addAll(mExtraParameters);

		return queryParameter;
	}

	private boolean hasSlumpData() {
		return mGraphInfo != null;
	}

	private boolean hasReachId() {
		return mReachId != null;
	}

	private boolean hasEventId() {
		return mEventId != null;
	}

	/**
	 * Turns the current count into hundreds capped at 10, then adds 100 for a big or Kakuhen bonus
	 * and 200 for a regular or normal bonus. For example, 350 gives 3, 1000 and 1500 both give 10,
	 * and 350 during a big bonus gives 103.
	 */
	private int getSegData(int currentCount) {
		int segValue;

		if (currentCount > 1000) {
			segValue = 10;
		} else {
			segValue = currentCount / 100;

		}

		/*bonusには+100が付く。 regularには+200が付く*/
		if (mBonusType == GameDataAccessor.BonusType.BIG_BONUS || mBonusType == GameDataAccessor.BonusType.KAKUHEN_BONUS) {

			return segValue + 100;
		} else if (mBonusType == GameDataAccessor.BonusType.REGULAR_BONUS || mBonusType == GameDataAccessor.BonusType.NORMAL_BONUS) {

			return segValue + 200;
		}
		return segValue;
	}

	public void setBonusType(GameDataAccessor.BonusType bonusType) {
		mBonusType = bonusType;
	}

}

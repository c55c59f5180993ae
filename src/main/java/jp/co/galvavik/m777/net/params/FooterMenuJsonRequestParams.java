package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

/**
 * フッターメニュー取得のリクエストパラメータ
 */
public class FooterMenuJsonRequestParams extends RequestParams {

	/**
	 * Only the default parameters, read when the object is created. This initialiser calls
	 * getRequestId before the constructor body runs, which works because it returns a constant.
	 */
	private final QueryParameter mQueryParameter = RequestParamsUtils.createDefaultParameter(getRequestId());

	@Override
	public RequestId getRequestId() {
		return RequestId.MENU;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}

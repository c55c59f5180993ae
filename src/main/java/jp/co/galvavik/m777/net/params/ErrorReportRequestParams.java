/*
 * Reports an error. The field initializer builds the default ERROR_REPORT parameters before the
 * constructor body runs, and the constructor then appends the timestamp and stack trace after
 * them.
 */
package jp.co.galvavik.m777.net.params;

import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;

public class ErrorReportRequestParams extends RequestParams {

	private final QueryParameter mQueryParameter = RequestParamsUtils.createDefaultParameter(getRequestId());
	
	public ErrorReportRequestParams(String traceValue, String currentTime) {
		mQueryParameter.add("datetime", currentTime);
		mQueryParameter.add("stacktrace", traceValue);
	}

	@Override
	public RequestId getRequestId() {
		return RequestId.ERROR_REPORT;
	}

	@Override
	public QueryParameter getQueryParameter() {
		return mQueryParameter;
	}

}

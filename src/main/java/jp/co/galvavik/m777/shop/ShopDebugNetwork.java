/*
 * Replaces Network's HTTP call with canned responses whose response_code comes from the four codes
 * given at construction, so each branch of Payment can be driven without a server. Payment also
 * checks instanceof ShopDebugNetwork to skip the platform's Auth and Debit steps.
 */
package jp.co.galvavik.m777.shop;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.net.INetworkWaitHandler;
import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.shop.auth.AuthResponseCode;
import jp.co.galvavik.m777.net.shop.authverify.AuthVerifyResponseCode;
import jp.co.galvavik.m777.net.shop.closetransaction.CloseTransactionResponseCode;
import jp.co.galvavik.m777.net.shop.createtransaction.CreateTransactionResponseCode;
import jp.co.galvavik.m777.util.M7Log;

public class ShopDebugNetwork extends Network {
	/**
	 * One configured response code for each request kind that Payment sends.
	 */
	private final AuthResponseCode authResponseCode;
	private final AuthVerifyResponseCode authVerifyResponseCode;
	private final CreateTransactionResponseCode createTransactionResponseCode;
	private final CloseTransactionResponseCode closeTransactionResponseCode;


	public ShopDebugNetwork(AuthResponseCode authResponseCode, AuthVerifyResponseCode authVerifyResponseCode, CreateTransactionResponseCode createTransactionResponseCode, CloseTransactionResponseCode closeTransactionResponseCode) {
		this.authResponseCode = authResponseCode;
		this.authVerifyResponseCode = authVerifyResponseCode;
		this.createTransactionResponseCode = createTransactionResponseCode;
		this.closeTransactionResponseCode = closeTransactionResponseCode;
	}

	/**
	 * Logs every query parameter first, then picks the canned reply by the request id.
	 */
	@Override
	protected List<String> getHTTP(RequestParams params, INetworkWaitHandler waitHandler) {
		for(M7NameValuePair nvp: params.getQueryParameter()) {
			M7Log.d(nvp.getName() + "=" + nvp.getValue());
		}

		// 指定されたレスポンスコードで模擬応答を返す
		RequestId requestId = params.getRequestId();
		if (requestId == RequestId.AUTH) {
			// The two auth requests share RequestId.AUTH, so the query contents decide whether the
			// verify reply or the first auth reply is returned.
			if (params.getQueryParameter().contains("verifier")) {
				List<String> parseStrings = new ArrayList<String>();
				// Each reply is a one-element list whose string carries response_code from the
				// configured code's toResponseString().
				parseStrings.add("['00',{'verifier':'643d729fff3129b19c409f564c86f4632c6f5c7bec97d16722488a5c4c6ffaf0','response_code':'"+authVerifyResponseCode.toResponseString()+"'}]");
				return parseStrings;
			} else {
				List<String> parseStrings = new ArrayList<String>();
				parseStrings.add("['00',{'temporary_credential':'temporary_credential','response_code':'"+authResponseCode.toResponseString()+"'}]");
				return parseStrings;
			}
		}
		else if (requestId == RequestId.CREATE_TRANSACTION) {
			List<String> parseStrings = new ArrayList<String>();
			parseStrings.add("['00',{'transaction_id':'transaction_id','response_code':'"+createTransactionResponseCode.toResponseString()+"'}]");
			return parseStrings;
		}
		else if (requestId == RequestId.CLOSE_TRANSACTION) {
			List<String> parseStrings = new ArrayList<String>();
			// Only this reply carries mobadollar, the value request3008 reads on OK.
			parseStrings.add("['00',{'mobadollar':'1525222','transaction_id':'E56B100C-2DC1-3AB7-A5EA-2BD3E00298C3','response_code':'"+closeTransactionResponseCode.toResponseString()+"'}]");
			return parseStrings;
		}
		else{
			// Any other request id gets the bare string "00".
			List<String> parseStrings = new ArrayList<String>();
			parseStrings.add("00");
			return parseStrings;
		}
	}
}

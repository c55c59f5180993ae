/*
 * Sends one request synchronously on the calling thread and reports only whether it succeeded; the
 * body is discarded. A status of 300 or more, or an exception, counts as a failed attempt and
 * recurses with the next attempt number.
 */
package jp.co.galvavik.m777.net;

import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.util.M7Log;

import okhttp3.Request;
import okhttp3.Response;

public class NetworkErrorReport {

    public static boolean  errorReportRequest(RequestParams erquestParams){
        return errorReportRequest(erquestParams, 0);
    }

    private static boolean errorReportRequest(RequestParams requestParams, int tryNum){

        // Attempts are numbered 0 to 3, so the request is sent at most four times before false is
        // returned.
        if(tryNum > 3){
            return false; // リトライしても無ダメだったのでfalseを返す
        }

        M7Log.d("NetworkErrorReport: "+(tryNum+1)+"回目の通信 "
                + (System.currentTimeMillis() / 60000) % 60 + ":"
                + (System.currentTimeMillis() / 1000) % 60);

        M7HttpClient httpClient = null;

        try {
            httpClient = new M7HttpClient(requestParams.getHost());

            Request request = requestParams.createRequest();

            Response response = httpClient.execute(request);
            try {
                if (response.code() >= 300) {
                    return errorReportRequest(requestParams, tryNum+1);
                } else {
                    return true;
                }
            } finally {
                response.close();
            }

        } catch (Exception e) {
            // 通信に失敗した場合、リトライする
            M7Log.e(e);

            return errorReportRequest(requestParams, tryNum+1);

        } finally {
            if (httpClient != null) {
                // Each attempt shuts down its own client once any retries below it have returned.
                httpClient.shutdown();
            }
        }

    }


}

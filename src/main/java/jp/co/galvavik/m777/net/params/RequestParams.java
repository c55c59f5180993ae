/*
 * Keeps process-wide connection settings in static fields and turns a subclass's request id and
 * query parameters into an OkHttp Request. createRequest picks one of two paths. For the
 * resource-download id it sends a GET to the resource path. For every other id it builds a
 * game.fcgi request, with the parameters in a form body for POST or in the URL query otherwise.
 * The default parameter set reads these statics when a subclass is built, so the setters have to
 * run first. Until then the int settings read -1 and the user id reads null.
 */
package jp.co.galvavik.m777.net.params;

import android.net.Uri;

import java.io.UnsupportedEncodingException;

import jp.co.galvavik.m777.net.HttpMethodType;
import jp.co.galvavik.m777.net.M7NameValuePair;
import jp.co.galvavik.m777.net.QueryParameter;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.util.M777Utility;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * サーバー通信に使用するグローバルなパラメータを設定・保持するクラス
 */
public abstract class RequestParams {

    protected static final int GID = 3;
    private static String sMuid = null;
    /**
     * Each int setting starts at -1, which means unset; getApplicationId treats -1 in the debug id
     * this way.
     */
    private static int sHallId = -1;
    private static int sCaseId = -1;
    private static int sProtocolVersion = -1;
    private static int sApplicationId = -1;
    private static int sDebugApplicationId = -1;
    private static int sStep = -1;
    private static int sFloor = -1;
    private static int sPlace = -1;

    public static void setMuid(final String muid) {
        sMuid = muid;
    }

    public static String getMuid() {
        return sMuid;
    }

    public static void setHallId(final int id) {
        sHallId = id;
    }

    public static int getHallId() {
        return sHallId;
    }

    public static void setCaseId(final int id) {
        sCaseId = id;
    }

    public static int getCaseId() {
        return sCaseId;
    }

    public static void setProtocolVersion(final int version) {
        sProtocolVersion = version;
    }

    public static int getProtocolVersion() {
        return sProtocolVersion;
    }

    public static void setApplicationId(final int id) {
        sApplicationId = id;
    }

    /**
     * The debug id only changes in builds that M777Utility.isDebugable reports as debuggable;
     * otherwise it stays -1.
     */
    public static void setDebugApplicationId(final int id) {
        if (M777Utility.isDebugable()) {
            sDebugApplicationId = id;
        }
    }

    public static int getApplicationId() {
        // A debug id other than -1 wins over the normal one. For example, debug 5 and normal 2
        // gives 5, while debug -1 and normal 2 gives 2.
        return sDebugApplicationId != -1 ? sDebugApplicationId : sApplicationId;
    }

    public static int getsStep() {
        return sStep;
    }

    public static void setsStep(int sStep) {
        RequestParams.sStep = sStep;
    }

    public static int getsFloor() {
        return sFloor;
    }

    public static void setsFloor(int sFloor) {
        RequestParams.sFloor = sFloor;
    }

    public static int getsPlace() {
        return sPlace;
    }

    public static void setsPlace(int sPlace) {
        RequestParams.sPlace = sPlace;
    }

    protected RequestParams() {}

    /**
     * リソースダウンロードのパスを取得
     * @return リソースダウンロードのパス
     */
    protected String getResourceUrl() {
        // Defaults to an empty path, so a download request from a subclass that does not override
        // this points at the host root.
        return "";
    }

    public abstract RequestId getRequestId();

    /**
     * @return ホスト名を返す
     */
    public String getHost() {
        return M777Utility.getM7Authority();
    }

    public abstract QueryParameter getQueryParameter();

    public HttpMethodType getHttpMethodType() {
        // The method comes from the request id, so a subclass chooses GET or POST only through the
        // RequestId it returns.
        return getRequestId().getHttpMethodType();
    }

    public boolean isPost() {
        return getHttpMethodType() == HttpMethodType.POST;
    }

    /**
     * リクエストオブジェクトを生成する。
     *
     * @return リクエストオブジェクト
     * @throws UnsupportedEncodingException
     */
    public Request createRequest() throws UnsupportedEncodingException {
        // Only DOWNLOAD_RESOURCE takes the download path; every other id targets game.fcgi.
        return isDownloadRequest() ? createDownloadRequest() : createNidRequest();
    }

    private Request createNidRequest() throws UnsupportedEncodingException {
        Uri.Builder builder = new Uri.Builder();

        builder.scheme(M777Utility.getScheme());
        // encodedAuthority takes the host string as is, without percent-encoding, so it can
        // include a port.
        builder.encodedAuthority(getHost());
        builder.path("/game00/game.fcgi");

        if (isPost()) {
            FormBody.Builder fb = new FormBody.Builder();
            // For POST, each name/value pair becomes a form field and the URL carries no query
            // string.
            for (M7NameValuePair na : getQueryParameter()) {
                fb.add(na.getName(), na.getValue());
            }
            String url = builder.build().toString();
            return new Request.Builder().url(url).post(fb.build()).build();
        } else {
            // appendQueryParameter encodes each name and value, and a repeated name is appended
            // again rather than replaced.
            for (M7NameValuePair na : getQueryParameter()) {
                builder.appendQueryParameter(na.getName(), na.getValue());
            }
            String url = builder.build().toString();
            return new Request.Builder().url(url).build();
        }
    }

    private Request createDownloadRequest() {
        // The URL is joined by plain concatenation, so a resource path that does not start with
        // "/" runs straight into the host name.
        return new Request.Builder().url(M777Utility.getScheme() + "://" + M777Utility.getM7Authority() + getResourceUrl()).build();
    }

    private boolean isDownloadRequest() {
        return getRequestId() == RequestId.DOWNLOAD_RESOURCE;
    }

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");
}

/*
 * Sends crash details to the server as JSON with a timestamp, and keeps them on the device when
 * the upload fails. sendReport builds the payload on the calling thread and uploads it on a new
 * thread. The context form saves a failed report in a private preferences file, and
 * retrySendReport later sends that saved report and clears the file. Only one report is kept,
 * because each save overwrites the previous one.
 */
package jp.co.galvavik.m777.error;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.galvavik.m777.net.NetworkErrorReport;
import jp.co.galvavik.m777.net.params.ErrorReportRequestParams;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {

    /**
     * Upper bound on the trace lines sent per report.
     */
    private static final int MAX_SEND_TRACE = 5;
    private static final String ERROR_REPORT_FILE = "error_report";
    private static final String ERROR_TIME_KEY = "send_timer";
    private static final String ERROR_REPORT_KEY = "send_report";
    private static final String APPLI_PACKAGE_NAME = "jp.obdelor";
    private static final String NANA_PACKAGE_NAME = "jp.co.galvavik.m777";

    private ErrorReport() {
        // NOP
    }

    public static void sendReport(final Context context, Throwable e) {
        String errorJsonString = createJsonErrorReport(e);
        String errorTimeString = createCurrentTime();
        final ErrorReportRequestParams errorReport = new ErrorReportRequestParams(errorJsonString,errorTimeString);

        // The request runs off the calling thread, so sendReport returns before the upload
        // finishes, and the saved fallback is written later from that thread.
        new Thread(new Runnable() {
            public void run() {
                if (!NetworkErrorReport.errorReportRequest(errorReport)) {
                    setSharedPreferences(context,errorJsonString,errorTimeString);
                }
            }
        }).start();
    }

    /**
     * Form without a context: logs the throwable and uploads once, saving nothing if the request
     * fails.
     */
    public static void sendReport(Throwable e) {
        M7Log.e(e);
        final ErrorReportRequestParams errorReport
                = new ErrorReportRequestParams(createJsonErrorReport(e),createCurrentTime());
        new Thread(new Runnable() {
            public void run() {
                NetworkErrorReport.errorReportRequest(errorReport);
            }
        }).start();
    }


    /**
     * Reads the saved report on the calling thread, then uploads it and clears it on a new thread.
     */
    public static void retrySendReport(final Context context) {
        if (hasSharedPreferences(context)) {
            final ErrorReportRequestParams errorReport = createSendErrorReportParams(context);
                new Thread(new Runnable() {
                    public void run() {
                        /* 後手処理なのでリクエストの成功の有無を処理しない。 */
                        NetworkErrorReport.errorReportRequest(errorReport);
                        deleteSharedPreferences(context);
                    }
                }).start();
        }
    }

    static void setSharedPreferences(Context context, String error,
                                     String time) {
        SharedPreferences pref = context.getSharedPreferences(ERROR_REPORT_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString(ERROR_REPORT_KEY, error);
        e.putString(ERROR_TIME_KEY,time);
        // commit writes synchronously, so the saved report is on disk before the upload thread
        // ends.
        e.commit();
    }

    static ErrorReportRequestParams createSendErrorReportParams(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ERROR_REPORT_FILE,
                Context.MODE_PRIVATE);
        // Missing keys fall back to the text 0 for the report and to the current time for the
        // timestamp.
        String errorReport = pref.getString(ERROR_REPORT_KEY, "0");
        String errorTime = pref.getString(ERROR_TIME_KEY,createCurrentTime());
        return new ErrorReportRequestParams(errorReport,errorTime);
    }

    public static boolean hasSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ERROR_REPORT_FILE,
                Context.MODE_PRIVATE);
        // True when any key is stored, so a file holding only one of the two keys still counts as
        // a pending report.
        return !pref.getAll().isEmpty();
    }

    static void deleteSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ERROR_REPORT_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.clear();
        e.commit();
    }

    private static String createJsonErrorReport(Throwable e) {
        JSONObject sendObject = new JSONObject();
        JSONArray sendArray = new JSONArray();
        StackTraceElement[] elements = e.getStackTrace();
        // Keeps at most five matching frames, and fewer when the trace is shorter. With 20 frames
        // of which 7 mention the app packages, 5 are sent; with 3 frames of which 2 match, both
        // are sent.
        int checkNum = Math.min(MAX_SEND_TRACE,elements.length);
        try {
            sendObject.put("message", e);
            for (StackTraceElement element: elements) {
                // Only frames whose text contains one of the two package names are kept; all other
                // frames are skipped.
                if (machPackageName(element.toString())) {
                    sendArray.put(element.toString());
                    if (sendArray.length() >= checkNum) {
                        break;
                    }
                }
            }
            sendObject.put("traces", sendArray);
            printCreatedParamsLog(sendObject);
        } catch (JSONException je) {
            M7Log.e(je);
            // Fallback payload built by hand when JSON assembly fails, carrying only the exception
            // text.
            return "{\"message\":\"" + je + "\"}";
        } catch (Exception e1) {
            M7Log.e(e1);
            // Any other failure is reported in place of the original throwable, by building a
            // report for that failure instead.
            return createJsonErrorReport(e1);
        }
        return sendObject.toString();
    }

    private static boolean machPackageName(String s) {
        return (s.indexOf(NANA_PACKAGE_NAME) != -1 || s.indexOf(APPLI_PACKAGE_NAME) != -1);
    }

    static String createCurrentTime() {
        long nowTime = System.currentTimeMillis();
        // Uses the device's default time zone and writes no zone offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String time = dateFormat.format(new Date(nowTime));
        M7Log.d("ErrorReport.createCurrentTime()=" + time);
        return time;
    }

    /**
     * Debug logging of the payload, framed by separator lines.
     */
    public static void printCreatedParamsLog(JSONObject sendString) {
        M7Log.d("--------------stackTraceSendData-------------");
        M7Log.d(sendString.toString());
        M7Log.d("---------------------------------------------");
    }
}

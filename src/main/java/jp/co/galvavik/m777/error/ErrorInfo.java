/*
 * Turns a server or local error response into a title, a message, an error number and the set of
 * actions offered to the user. The constructor first looks the number up in a fixed table of local
 * errors, whose text takes priority, and otherwise takes the text from the response itself. The
 * number then selects an ActionInfo from a static map, and unknown numbers fall back to a single
 * ShutDown. isNetworkResponseError decides beforehand whether a response needs this treatment at
 * all. Action labels and ActionInfo lists are shared static data, so changing them affects every
 * instance.
 */
package jp.co.galvavik.m777.error;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.galvavik.m777.net.Network;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;

public class ErrorInfo {
    protected Action mAction;
    protected String mTitle;
    protected String mMessage;
    protected String mErrorNo;
    private ActionInfo mActionInfo;
    private final Network.RequestInfo mRequestInfo;

    private static final int MESSAGE_INFO_NUMBER = 0;
    private static final int MESSAGE_INFO_TITLE = 1;
    private static final int MESSAGE_INFO_MESSAGE = 2;
    /**
     * Each row holds a number, a title and a message, read through the three index constants
     * above. Every number here also has an entry in the action map.
     */
    private static final String[][] sErrorMessageInfoArray = { new String[] {
            "50", "メモリ不足エラー", "空きメモリが足りません。アプリを再起動してください。"},
            new String[] {
                    "51",
                    "タイムアウトエラー",
                    "通信に失敗しました。高速で移動中に通信を行っている際には、一度停止してから再度実行をしていただけますようお願いいたします。" },
            new String[] {
                    "52",
                    "通信障害エラー",
                    "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。" },
            new String[] {
                    "53",
                    "通信データ取得エラー",
                    "データの受信に失敗しました。電波の良いところで再度実行をしていただけますようお願いいたします。" },
            new String[] {
                    "152",
                    "通信接続エラー",
                    "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。" },
            new String[] { "999", "アプリ内内部エラー", "アプリ内で想定外のエラーが発生しました。" },
            new String[] {
                    "9999",
                    "通信障害エラー",
                    "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。" }, };
    /**
     * Maps an error number to its actions in display order. For numbers outside the local table,
     * the first entry becomes mAction. For example, 10 yields StartTown then logout, and 51 yields
     * StartTown, ShutDown and retry.
     */
    private static final Map<String, ActionInfo> mActionInfoMap = new HashMap<String, ActionInfo>() {
        private static final long serialVersionUID = 1L;
        {
            put("00", new ActionInfo(Action.None));
            put("01", new ActionInfo(Action.StartMarket));
            put("02", new ActionInfo(Action.StartTown));
            put("09", new ActionInfo(Action.StartTown));
            put("10", new ActionInfo(Action.StartTown, Action.logout));
            put("11", new ActionInfo(Action.StartTown));
            put("12", new ActionInfo(Action.None));
            put("20", new ActionInfo(Action.StartTown));
            put("30", new ActionInfo(Action.StartTown, Action.logout));
            put("31", new ActionInfo(Action.StartTown, Action.logout));
            put("32", new ActionInfo(Action.StartTown, Action.logout));
            put("33", new ActionInfo(Action.StartTown, Action.logout));
            put("34", new ActionInfo(Action.StartTown, Action.logout));
            put("35", new ActionInfo(Action.StartTown, Action.logout));
            put("36", new ActionInfo(Action.StartTown, Action.logout));
            put("38", new ActionInfo(Action.StartTown, Action.logout));
            put("50", new ActionInfo(Action.ShutDown));
            put("51", new ActionInfo(Action.StartTown, Action.ShutDown,
                    Action.retry));
            put("52", new ActionInfo(Action.StartTown, Action.ShutDown,
                    Action.retry));
            put("53", new ActionInfo(Action.StartTown, Action.ShutDown,
                    Action.retry));
            put("152", new ActionInfo(Action.StartTown, Action.ShutDown,
                    Action.retry));
            put("54", new ActionInfo(Action.StartTown));
            put("55", new ActionInfo(Action.StartTown));
            put("60", new ActionInfo(Action.StartTown));
            put("70", new ActionInfo(Action.StartTown));
            put("88", new ActionInfo(Action.StartTown));
            put("89", new ActionInfo(Action.StartTown));
            put("91", new ActionInfo(Action.StartTown));
            put("92", new ActionInfo(Action.StartTown));
            put("94", new ActionInfo(Action.StartTown));
            put("96", new ActionInfo(Action.StartTown));
            put("97", new ActionInfo(Action.StartTown));
            put("98", new ActionInfo(Action.StartTown));
            put("99", new ActionInfo(Action.StartTown));

            put("200", new ActionInfo(Action.ShutDown));
            put("999", new ActionInfo(Action.ShutDown));
            put("9999", new ActionInfo(Action.ShutDown));
        }
    };

    public ErrorInfo(List<String> networkResponseParams, Network.RequestInfo requestInfo) {
        // The first response element is the error number. An empty list throws here, because
        // get(0) has no element to return.
        mErrorNo = networkResponseParams.get(0);
        mAction = Action.None;
        mRequestInfo = requestInfo;

        // エラーメッセージ作成
        for (String[] info : sErrorMessageInfoArray) {
            if (info[MESSAGE_INFO_NUMBER].equals(mErrorNo)) {
                mTitle = info[MESSAGE_INFO_TITLE];
                mMessage = info[MESSAGE_INFO_MESSAGE];
                // Local numbers share their map entry with server responses, so 51 still offers
                // StartTown, ShutDown and retry as options.
                mActionInfo = mActionInfoMap.get(mErrorNo);
                // known errors keep Action.None as the primary action
                return;
            }
        }

        if (mTitle == null) {
            // Plain list form: index 1 is the title and index 2 is the message, each used only if
            // present.
            if (networkResponseParams.size() > 1) {
                mTitle = networkResponseParams.get(1);
                if (networkResponseParams.size() > 2) {
                    mMessage = networkResponseParams.get(2);
                }
            }
            // JSON array form, where the whole array arrives as the first element. Its items 1 and
            // 2 replace any title or message taken from the list, and a parse failure keeps the
            // list values.
            if (networkResponseParams.get(0).startsWith("[")) {
                try {
                    JSONArray jsonArray = new JSONArray(
                            networkResponseParams.get(0));
                    if (jsonArray.length() > 1) {
                        mTitle = jsonArray.getString(1);
                    }
                    if (jsonArray.length() > 2) {
                        mMessage = jsonArray.getString(2);
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        }

        // mErrorNo is the raw first element, so an array-form response such as ["10",...] does not
        // match the key 10 and takes the ShutDown branch.
        if (mActionInfoMap.containsKey(mErrorNo)) {
            ActionInfo info = mActionInfoMap.get(mErrorNo);
            mAction = info.getAction().get(0);
            mActionInfo = mActionInfoMap.get(mErrorNo);
        } else {
            // An unknown number such as 77 gets ShutDown as both the primary action and the only
            // option.
            mAction = Action.ShutDown;
            mActionInfo = new ActionInfo(Action.ShutDown);
        }
    }

    public ErrorInfo(String[] networkResponseParams) {
        // Array form with no request info, so getRequestInfo returns null for these instances.
        this(Arrays.asList(networkResponseParams), null);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getErrorNo() {
        return mErrorNo;
    }

    public Action getAction() {
        return mAction;
    }

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    /**
     * Each constant carries the label shown for it; None and StartMarket both read OK.
     */
    public enum Action {
        None("OK"), StartTown("モバ７起動"), StartMarket("OK"), ShutDown("終了"), retry(
                "リトライ"), logout("ログアウト");
        private String mActionName;

        Action(String actionName) {
            mActionName = actionName;
        }

        public String getActionName() {
            return mActionName;
        }

        /**
         * Enum constants are singletons, so renaming one changes its label for every later use
         * across the app.
         */
        public void setActionName(String name) {
            mActionName = name;
        }
    }

    /**
     * Ordered list of the actions offered for one error number.
     */
    public static class ActionInfo {
        private final List<Action> mActionInfo = new ArrayList<Action>();

        public ActionInfo(Action... actions) {
            for (Action a : actions) {
                mActionInfo.add(a);
            }
        }

        public int getActionInfoSize() {
            return mActionInfo.size();
        }

        /**
         * Returns the backing list itself, not a copy. Because map entries are static and shared,
         * editing this list changes the options for every later error with that number.
         */
        public List<Action> getAction() {
            return mActionInfo;
        }
    }

    /**
     * Returns false only when the first element is 00 or OK, or starts with [0, ["00 or ['00'.
     * Every other value counts as an error, and so does any exception, such as an empty list or a
     * null element. For example, 51 gives true and ["00","x"] gives false.
     */
    public static boolean isNetworkResponseError(
            List<String> networkResponseParams) {
        try {
            String errorNo = networkResponseParams.get(0);
            if (!errorNo.equals("00") && !errorNo.equals("OK")
                && !errorNo.startsWith("[0") && !errorNo.startsWith("[\"00")
                && !errorNo.startsWith("['00'")) {
                return true;
            }
        } catch (Exception e) {
             // Failures are logged and treated as errors, so the caller still takes the error
             // path.
             M7Log.e(e);
            return true;
        }
        return false;
    }

    public Network.RequestInfo getRequestInfo() {
        return mRequestInfo;
    }

}

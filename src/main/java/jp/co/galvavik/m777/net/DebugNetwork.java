/*
 * Simulates the game server for the network layer: getHTTP logs each query parameter, sleeps
 * briefly, then returns a canned list of strings chosen by request id instead of sending anything.
 * Each instance keeps a dummy currency balance, a catalogue of DebugItem copies, and a list of
 * UsingItem records with absolute expiry times. USE_ITEM adds records, the REGULAR family of
 * requests prunes expired records and reports a parameter string for the first active one, and
 * FINISH_ITEM clears them all. Subclasses change the starting balance, case data, game-specific
 * items and per-item parameters through protected hooks that the constructor and the response
 * methods call.
 */
package jp.co.galvavik.m777.net;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.item.MultipleEffectItem;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;
import jp.co.galvavik.m777.util.M7Log;

public class DebugNetwork extends Network {
    // formatter
    private static SimpleDateFormat mSimpleDateFormat = null;

    // 使用中のアイテムを保持しておくためのリスト.
    protected final List<UsingItem> mUsingItems = new ArrayList<UsingItem>();

    // ダミーの所持モバドル.
    protected long mMobaDollar;

    /**
     * The field initializer of mDebugItems runs before this body, so the hooks can add items. Game
     * items are added before the defaults, so they come first in the GET_ITEM reply. The hooks are
     * overridable, so a subclass override runs before that subclass's own field initializers and
     * must not depend on them.
     */
    public DebugNetwork() {
        mMobaDollar = getStartMobaDollar();
        initGameDebugItems();
        if (isEntryDefaultDebugItem()) {
            initDefaultDebugItems();
        }
    }

    /**
     * Overriding this to return false leaves only the items added by initGameDebugItems in the
     * catalogue.
     */
    protected boolean isEntryDefaultDebugItem() {
        return true;
    }
    /**
     * Initial dummy balance; subclasses override this to start from a different amount.
     */
    protected long getStartMobaDollar() {
        return 7777777;
    }

    // 通信待ち
    protected void debugSleep(RequestId _id) {
        // Every request waits a fixed 100 ms; the id is unused here but lets overrides vary the
        // delay per request. Any Throwable from the sleep is swallowed.
        try {
            Thread.sleep(100);
        } catch (Throwable e) {};
    }

    /**
     * @see Network#getHTTP(RequestParams,INetworkWaitHandler)
     */
    @Override
    protected List<String> getHTTP(RequestParams _params, INetworkWaitHandler _handler) {
        // Each parameter is logged as name=value before any response is built.
        for (M7NameValuePair m : _params.getQueryParameter()) {
            M7Log.d(m.getName() + "=" + m.getValue());
        }

        // 疑似通信待ち
        final RequestId id = _params.getRequestId();
        debugSleep(id);

        // Ids are compared by identity in this chain; any id not matched below gets a reply
        // holding only "00".
        if (id == RequestId.APPLI_CHECK) {
            return responseAppliCheck();

        } else if (id == RequestId.SEATINFO) {
            return responseSeatInfo();

        } else if (id == RequestId.MENU) {
            return responseGetMenu();

        } else if (id == RequestId.CASEINFO) {
            return responseCaseInfo();

        } else if (id == RequestId.GET_ITEM) {
            return responseGetItem();

        } else if (id == RequestId.REGULAR || id == RequestId.GET_BONUS
                || id == RequestId.START_BONUS || id == RequestId.END_BONUS) {
            // REGULAR, GET_BONUS, START_BONUS and END_BONUS all share this one response.
            return responseRegular();

        } else if (id == RequestId.TUTORIAL) {
            int chapter = 0;
            // The loop does not stop at a match, so the last "chapter" parameter wins; without one
            // the chapter stays 0, and a non-numeric value throws NumberFormatException.
            for (M7NameValuePair m : _params.getQueryParameter()) {
                if (m.getName().equals("chapter")) {
                    chapter = Integer.parseInt(m.getValue());
                }
            }
            return responseUpdateTutorialChapter(chapter);

        } else if (id == RequestId.USE_ITEM) {
            QueryParameter p = _params.getQueryParameter();
            // Yields -1 when no item_id parameter is present.
            int itemId = extractItemId(p);
            return responseUseItem(itemId);

        } else if (id == RequestId.BUY) {
            int required_mobadollar = M7HallAmuseInfo.getRequiredMobadollar();
            // The price is deducted only when the balance covers it; otherwise the balance stays
            // as it is but the same reply is still sent. Example: 7777777 with a price of 1000
            // leaves 7776777, which becomes the third entry.
            if (mMobaDollar >= required_mobadollar) {
                mMobaDollar -= required_mobadollar;
            }
            List<String> list = new ArrayList<String>();
            list.add("00");
            list.add("11");
            list.add("" + mMobaDollar);
            list.add("" + M7HallAmuseInfo.getAdditionalBall());
            return list;

        } else if (id == RequestId.SHUTDOWN) {
            List<String> list = new ArrayList<String>();
            list.add("00");
            final String scheme = M777Utility.getScheme();
            String uid = RequestParams.getMuid();
            // The result URL is built from the app scheme and the muid returned by RequestParams.
            list.add(scheme + "://game.example/_game_result?game_id=0&m_uid=" + uid);
            return list;

        } else if (id == RequestId.REST) {
            // Fixed rest reply; apart from the current time in the fifth entry, every value is
            // constant.
            List<String> list = new ArrayList<String>();
            list.add("00");
            list.add("1");
            list.add("休憩しました。");
            list.add("-1,0,0");
            list.add(getFormattedNowTime());
            list.add("0");

            return list;

        } else if (id == RequestId.FINISH_ITEM) {
            // Every using record is dropped, expired or not, so later REGULAR replies fall back to
            // "-1,0,0".
            mUsingItems.clear();
            List<String> list = new ArrayList<String>();
            list.add("00");
            return list;

        } else {
            List<String> list = new ArrayList<String>();
            list.add("00");
            return list;
        }
    }

    /**
     * Linear scan that also counts expired records; responseRegular prunes before calling it, so
     * there it only sees live items.
     */
    private boolean isUsing(int itemId) {
        for (UsingItem us : mUsingItems) {
            if (itemId == us.itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns on the first matching parameter, unlike the TUTORIAL loop, which keeps the last; a
     * non-numeric value throws NumberFormatException.
     */
    private int extractItemId(QueryParameter p) {
        for (M7NameValuePair m : p) {
            if (m.getName().equals("item_id")) {
                return Integer.parseInt(m.getValue());
            }
        }
        return -1;
    }

    protected final SimpleDateFormat getTimeFormatter() {
        // Lazily created on the first call and then reused by every instance; the pattern is
        // fixed, and Locale.JAPAN sets the locale, not the time zone.
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        }
        return mSimpleDateFormat;
    }

    /**
     * 現在時刻をTimeFormatterの書式で取得します.
     *
     * @return TimeFormatterの書式で現在時刻をフォーマットした文字列
     */
    protected final String getFormattedNowTime() {
        final SimpleDateFormat sdf = getTimeFormatter();
        // Formatted with the shared formatter, so the result follows the pattern yyyy/MM/dd
        // HH:mm:ss.
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    /**
     * ミリ秒で指定された時刻をフォーマットして返す.
     *
     * @return time format: yyyy/MM/dd HH:mm:ss
     */
    protected final String getFormattedTimeWithMilliTime(long _millis) {
        final SimpleDateFormat sdf = getTimeFormatter();
        // _millis is an absolute epoch time, as built by responseGetItem from now plus an effect
        // duration.
        Date d = new Date(_millis);
        return sdf.format(d);
    }

    // ------------------------------------------------------------------------------------------------------
    // response methods
    // ------------------------------------------------------------------------------------------------------

    /**
     * APPLI_CHECKのダミーレスポンスを返します.
     */
    protected List<String> responseAppliCheck() {
        // Fixed 14-entry reply; the current time is the tenth entry, after five empty strings, and
        // every other value is constant.
        List<String> list = new ArrayList<String>();
        list.add("00");
        list.add("ご来店ありがとうございます");
        list.add("本日の営業時間は[05:00-28:00]と,なっております。,交換レート：１メダル = 16."
                + "6M$");
        list.add("/game00/game.fcgi");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add(getFormattedNowTime());
        list.add("0");
        list.add("0");
        list.add("1");
        list.add("0");
        return list;
    }

    protected List<String> responseSeatInfo() {
        List<String> list = new ArrayList<String>();
        // One JSON array string ending in a newline, returned as the only list entry.
        list.add("[0,\"77\","
                + "\"埼玉県\","
                + "\"777\","
                + "\"アリーナさいたま店\","
                + "\"16\","
                + "\"1\","
                + "\"777777\","
                + "\"101\","
                + "\"Mock\","
                + "\"jp.mbga.aYOUR_APP_ID\","
                + "null,"
                + "\"05:00-25:00\","
                + "\"通常\","
                + "\"1メダル = 16.6モバドル\","
                + "\"20\","
                + "\"16.6\"]\n");
        return list;
    }

    protected List<String> responseGetMenu() {
        List<String> list = new ArrayList<String>();
        // The whole menu tree is sent as a single JSON string in a one-entry list.
        list.add("[0,[{\"act\":\"NODE\",\"image\":\"/resource/sp/moba7/footer/menu.png\",\"name\":\"メニュー\",\"image2\":\"/resource/sp/moba7/footer/menu_blink.png\",\"url\":\"\",\"node\":[{\"name\":\"オプション\",\"url\":\"\",\"image\":\"/resource/sp/moba7/footer/others/option.png\",\"act\":\"OPTION\"},{\"act\":\"DATA\",\"image\":\"/resource/sp/moba7/footer/others/data.png\",\"name\":\"データ表示\",\"url\":\"\"},{\"name\":\"遊び方\",\"url\":\"\",\"act\":\"HOWTOPLAY\",\"image\":\"/resource/sp/moba7/footer/others/howtoplay.png\"},{\"url\":\"/_faq_list\",\"name\":\"FAQ\",\"act\":\"JUMP\",\"image\":\"/resource/sp/moba7/footer/others/faq.png\"},{\"image\":\"/resource/sp/moba7/footer/others/rest.png\",\"act\":\"REST\",\"url\":\"\",\"name\":\"休憩\"},{\"name\":\"精算\",\"url\":\"\",\"image\":\"/resource/sp/moba7/footer/others/checkout.png\",\"act\":\"CHECKOUT\"},{\"act\":\"APP_JUMP\",\"image\":\"/resource/sp/moba7/footer/others/shop.png\",\"name\":\"ショップ\",\"url\":\"/_shop\",\"scheme\":\"mobage-jp-YOUR_APP_ID\"},{\"url\":\"\",\"name\":\"モバゲー\",\"act\":\"MBGA\",\"image\":\"/resource/sp/moba7/footer/others/mbga.png\"}]},{\"act\":\"APP_JUMP\",\"image\":\"/resource/sp/moba7/footer/shop.png\",\"name\":\"ショップ\",\"image2\":\"/resource/sp/moba7/footer/shop_blink.png\",\"url\":\"/_shop\",\"scheme\":\"mobage-jp-YOUR_APP_ID\"},{\"name\":\"アイテム\",\"image2\":\"/resource/sp/moba7/footer/item_blink.png\",\"url\":\"\",\"act\":\"ITEM\",\"image\":\"/resource/sp/moba7/footer/item.png\"},{\"url\":\"\",\"name\":\"オートON/OFF\",\"image2\":\"/resource/sp/moba7/footer/auto_blink.png\",\"image3\":\"/resource/sp/moba7/footer/auto_on.png\",\"act\":\"AUTO\",\"image\":\"/resource/sp/moba7/footer/auto.png\"},{\"image\":\"/resource/sp/moba7/footer/push.png\",\"act\":\"PUSH\",\"name\":\"PUSH!\",\"image2\":\"/resource/sp/moba7/footer/push_blink.png\",\"url\":\"\"}]]");
        return list;
    }

    /**
     * Hook for subclasses; the string is placed as the eighth entry of the CASEINFO reply.
     */
    protected String getDebugCaseData() {
        return "";
    }

    /**
     * Hook for subclasses; the string is placed as the fourth entry of the CASEINFO reply.
     */
    protected String getDebugCaseSpecNo() {
        return "6";
    }

    protected List<String> responseCaseInfo() {
        // Fifteen entries: the spec number is fourth, the current balance seventh, the case data
        // eighth, and the rest are constants.
        List<String> list = new ArrayList<String>();
        list.add("00");
        list.add("-1");
        list.add("-1");
        list.add(getDebugCaseSpecNo());
        list.add("0");
        list.add("01");
        list.add("" + mMobaDollar);
        list.add(getDebugCaseData());
        list.add("");
        list.add("0");
        list.add("0");
        list.add("0");
        list.add("0");
        list.add("0");
        list.add("0");
        return list;
    }

    protected List<String> responseGetItem() {
        // The reply is "00", the item count, then eleven fields per item in the catalogue's order,
        // so its length is 2 + 11 × count.
        List<String> list = new ArrayList<String>();
        list.add("00");
        list.add("" + mDebugItems.size()); // item_total_number
        for (DebugItem di : mDebugItems) {
            // Forced-use items are changed in the stored copy on every GET_ITEM call: the limit
            // becomes now plus the effect time and the used count rises by one. Example: an effect
            // time of "00:03:00" sets the limit to now + 180000 ms, and three calls raise a count
            // of 0 to 3.
            if (di.isForcedUse()) {
                di.setLimitTime(getFormattedTimeWithMilliTime(System.currentTimeMillis()
                                + changeStrToTimeLong(di.getEffectTime())));
                di.setUsedItemNumber(di.getUsedItemNumber() + 1);
            }
            list.add("" + di.getItemId());
            list.add(di.getItemName());
            list.add(di.getItemDetail());
            list.add("" + di.getFuncId());
            list.add("" + di.getPossessionNumber());
            list.add(di.getEffectTime());
            list.add("" + di.getEffectCount());
            list.add("" + di.getMaxUsableCount());
            list.add(di.getLimitTime());
            list.add("" + di.getUsedItemNumber());
            list.add(di.getImageFileName());
        }
        return list;
    }

    protected List<String> responseRegular() {
        List<String> list = new ArrayList<String>();
        list.add("00");
        list.add("1");
        list.add("デバッグネットワーク状態です。実際に通信は走ってません。");

        // 効果時間が切れたアイテムを使用中リストから取り除く
        List<UsingItem> l = new ArrayList<UsingItem>();
        for (UsingItem us : mUsingItems) {
            // A record expires once its limit lies in the past. Example: an item used at time T
            // with a 30-minute limit is removed by a REGULAR request at T + 31 minutes, and the
            // reply then falls back to the later branches.
            if (us.getLimitMillis() < System.currentTimeMillis()) {
                l.add(us);
            }
        }
        for (UsingItem us : l) {
            mUsingItems.remove(us);
        }

        // Fixed priority: 335, then 336, 382, 405 and 406; the first live id found sets the
        // parameter string, and the hook is not consulted.
        if (isUsing(335)) {
            list.add("1,30,0"); // ナナ [3分･30倍]
        } else if (isUsing(336)) {
            list.add("2,20,0"); // ナナ いきなり確変20回転
        } else if (isUsing(382)) {
            list.add("0,1,0"); // ナナ ボーナス直撃
        } else if (isUsing(405)) {
            list.add("0,3,0");
        } else if (isUsing(406)) {
            list.add("0,5,0");
        } else {
            // 使用中アイテムのうち, 最初に"-1,0,0"以外を返すもののパラメータを使う
            String debug_param = "-1,0,0";
            // Records are checked in insertion order, and the first one whose hook result differs
            // from "-1,0,0" (ignoring case) wins; with no records, or only default results,
            // "-1,0,0" is sent.
            for (UsingItem us : mUsingItems) {
                String s = responseUseItemSetOriginalCheatParameter(us.getItemId());
                if (!debug_param.equalsIgnoreCase(s)) {
                    debug_param = s;
                    break;
                }
            }
            list.add(debug_param);
        }

        // The current time and a trailing "0" follow the parameter string in every REGULAR-family
        // reply.
        list.add(getFormattedNowTime());
        list.add("0");

        return list;
    }

    /**
     * Echoes the requested chapter back after "00", so the client sees its own value accepted.
     */
    protected List<String> responseUpdateTutorialChapter(int _chapter) {
        List<String> list = new ArrayList<String>();
        list.add("00");
        // 指定されたチャプターをそのまま返す
        list.add("" + _chapter);
        return list;
    }

    protected List<String> responseUseItem(int _item) {
        // Every reply is "00", the formatted expiry time, then the parameter string, and a
        // matching UsingItem is recorded so that later REGULAR replies report the item.
        List<String> list = new ArrayList<String>();
        list.add("00");
        final SimpleDateFormat sdf = getTimeFormatter();
        if (335 == _item) {
            // ナナ [3分･30倍]
            long millis = System.currentTimeMillis() + (1000 * 60 * 30);
            list.add(sdf.format(new Date(millis)));
            list.add("1,30,0");
            mUsingItems.add(new UsingItem(_item, millis));
        } else if (336 == _item) {
            // ナナ いきなり確変20回転
            long millis = System.currentTimeMillis() + (1000 * 60 * 30);
            list.add(sdf.format(new Date(System.currentTimeMillis() + (1000 * 60 * 30))));
            list.add("2,20,0");
            mUsingItems.add(new UsingItem(_item, millis));
        } else if (382 == _item) {
            // ナナ ボーナス直撃
            long millis = System.currentTimeMillis() + (1000 * 60 * 30);
            list.add(sdf.format(new Date(millis)));
            list.add("0,1,0");
            mUsingItems.add(new UsingItem(_item, millis));
        } else {
            // アイテムの効果時間から期限を求める
            Item i = M777Utility.getItemManagerForDebug().findItem(_item);
            long millis = System.currentTimeMillis() + changeStrToTimeLong(i.getEffectTime());
            list.add(sdf.format(new Date(millis)));
            list.add(responseUseItemSetOriginalCheatParameter(_item));
            mUsingItems.add(new UsingItem(_item, millis));
        }
        return list;
    }

    /**
     * Hook for subclasses: returns the parameter string for an item id; responseUseItem and
     * responseRegular treat "-1,0,0" as no effect.
     */
    protected String responseUseItemSetOriginalCheatParameter(int _item) {
        return "-1,0,0";
    }

    /**
     * hh:mm:ssをミリ秒に変換して返します.
     */
    protected long changeStrToTimeLong(String _time) {
        // The counter c starts at the number of parts and counts down, so in three parts the first
        // is hours, in two parts minutes, and a single part is seconds. Example: "01:30:05" gives
        // (3600 + 1800 + 5) × 1000 = 5405000, and "02:10" gives 130000. With more than three parts
        // the leading ones match no case and are ignored, and a non-numeric part throws
        // NumberFormatException.
        long hour = 0;
        long min = 0;
        long sec = 0;
        String[] time_str = _time.split(":");
        int c = time_str.length;
        for (String s : time_str) {
            switch (c) {
            case 3:
                hour = Integer.parseInt(s, 10) * 60 * 60;
                break;
            case 2:
                min = Integer.parseInt(s, 10) * 60;
                break;
            case 1:
                sec = Integer.parseInt(s, 10);
                break;
            }
            --c;
        }
        return (hour + min + sec) * 1000;
    }

    /**
     * DebugNetwork用のデバッグアイテムを定義します.
     */
    public static class DebugItem implements Cloneable {
        /**
         * The defaults below give a new item 99 held, a one-minute effect, -1 for both counts, and
         * empty limit and image strings; every setter returns this, so items are built in one
         * chained expression.
         */
        private int mItemId;
        private int mFuncId;
        private String mItemName = "Please set the name.";
        private String mDetail = "Please set the description.";
        private int mPossessionNumber = 99;
        private String mEffectTime = "00:01:00";
        private int mEffectCount = -1;
        private int mMaxUsableCount = -1;
        private String mLimitTime = "";
        private int mUsedItemNumber = 0;
        private String mImageFileName = "";

        /**
         * When set, responseGetItem refreshes the limit time and increments the used count on
         * every GET_ITEM call.
         */
        private boolean bForcedUse = false;

        public DebugItem() {
        }

        public DebugItem(int item_id, int funcId) {
            mItemId = item_id;
            mFuncId = funcId;
        }

        public int getItemId() {
            return mItemId;
        }

        public DebugItem setItemId(int id) {
            mItemId = id;
            return this;
        }

        public int getFuncId() {
            return mFuncId;
        }

        public DebugItem setFuncId(int id) {
            mFuncId = id;
            return this;
        }

        public String getItemName() {
            return mItemName;
        }

        public DebugItem setItemName(String name) {
            mItemName = name;
            return this;
        }

        public String getItemDetail() {
            return mDetail;
        }

        public DebugItem setItemDetail(String detail) {
            mDetail = detail;
            return this;
        }

        public int getPossessionNumber() {
            return mPossessionNumber;
        }

        public DebugItem setPossessionNumber(int number) {
            mPossessionNumber = number;
            return this;
        }

        public String getEffectTime() {
            return mEffectTime;
        }

        public DebugItem setEffectTime(String time) {
            mEffectTime = time;
            return this;
        }

        public int getEffectCount() {
            return mEffectCount;
        }

        public DebugItem setEffectCount(int count) {
            mEffectCount = count;
            return this;
        }

        public int getMaxUsableCount() {
            return mMaxUsableCount;
        }

        public DebugItem setMaxUsableCount(int count) {
            mMaxUsableCount = count;
            return this;
        }

        public String getLimitTime() {
            return mLimitTime;
        }

        public DebugItem setLimitTime(String time) {
            mLimitTime = time;
            return this;
        }

        public int getUsedItemNumber() {
            return mUsedItemNumber;
        }

        public DebugItem setUsedItemNumber(int number) {
            mUsedItemNumber = number;
            return this;
        }

        public String getImageFileName() {
            return mImageFileName;
        }

        public DebugItem setImageFileName(String name) {
            mImageFileName = name;
            return this;
        }

        /**
         * GetItem通信で常に使用済みカウントを加算し, 残り時間をセットするダミーアイテムを作成します.
         */
        public DebugItem setForcedUse() {
            bForcedUse = true;
            return this;
        }

        public boolean isForcedUse() {
            return bForcedUse;
        }

        @Override
        public DebugItem clone() {
            try {
                return (DebugItem) super.clone();
            } catch (CloneNotSupportedException e) {
                // 複製に失敗した場合は手動でコピーする
                DebugItem di = new DebugItem();
                di.setItemId(mItemId);
                di.setFuncId(mFuncId);
                di.setItemName(mItemName);
                di.setItemDetail(mDetail);
                di.setPossessionNumber(mPossessionNumber);
                di.setEffectTime(mEffectTime);
                di.setEffectCount(mEffectCount);
                di.setMaxUsableCount(mMaxUsableCount);
                di.setLimitTime(mLimitTime);
                di.setUsedItemNumber(mUsedItemNumber);
                di.setImageFileName(mImageFileName);
                di.bForcedUse = bForcedUse;
                return di;
            }
        }
    }

    /**
     * Non-static, so each record belongs to a DebugNetwork instance. It pairs an item id with an
     * absolute expiry time in epoch millis and cannot change after construction.
     */
    public class UsingItem {
        private final int itemId;
        private final long limitMillis;

        public UsingItem(int item_id, long limitMillis) {
            itemId = item_id;
            this.limitMillis = limitMillis;
        }

        public long getLimitMillis() {
            return limitMillis;
        }

        public int getItemId() {
            return itemId;
        }
    }

    // デバッグアイテムのリスト.
    private final ArrayList<DebugItem> mDebugItems = new ArrayList<DebugItem>();

    /**
     * Registers 17 items; di is reassigned to a new object after each add, and addDebugItem stores
     * copies in any case.
     */
    private void initDefaultDebugItems() {
        DebugItem di = new DebugItem();

        // 標準のデバッグアイテム.
        di.setItemId(1).setFuncId(3).setItemName("準高設定ｶｰﾄﾞ").setItemDetail("遊技台の設定を「4」に変更します。※効果時間:約30分")
            .setEffectTime("00:30:00").setImageFileName("icon10_4upticket.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(3).setFuncId(4).setItemName("高設定ｶｰﾄﾞ").setItemDetail("遊技台の設定を「5」に変更します。※効果時間:約30分")
            .setEffectTime("00:30:00").setImageFileName("icon11_5upticket.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(5).setFuncId(4).setItemName("高設定ｶｰﾄﾞL").setItemDetail("遊技台の設定を「5」に変更します。※効果時間:約60分")
            .setEffectTime("01:00:00").setImageFileName("icon11_5upticket_l.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(6).setFuncId(5).setItemName("最高設定ｶｰﾄﾞ").setItemDetail("遊技台の設定を「6」に変更します。※効果時間:約30分")
            .setEffectTime("00:30:00").setImageFileName("icon12_6upticket.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(7).setFuncId(5).setItemName("最高設定ｶｰﾄﾞL").setItemDetail("遊技台の設定を「6」に変更します。※効果時間:約60分")
            .setEffectTime("01:00:00").setImageFileName("icon12_6upticket_l.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(99).setFuncId(2000).setItemName("ｽｷｯﾌﾟｶｰﾄﾞ").setItemDetail("大当りﾗｳﾝﾄﾞorﾎﾞｰﾅｽ演出を省略します。※効果時間:約15分")
            .setEffectTime("00:15:00").setImageFileName("icon13_bbcut.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(101).setFuncId(2000).setItemName("ｽｷｯﾌﾟｶｰﾄﾞL").setItemDetail("大当りﾗｳﾝﾄﾞorﾎﾞｰﾅｽ演出を省略します。※効果時間:約60分")
            .setEffectTime("01:00:00").setImageFileName("icon13_bbcut_l.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(103).setFuncId(1000).setItemName("ﾉﾝｽﾄｯﾌﾟｶｰﾄﾞ").setItemDetail("ｵｰﾄplay機能終了条件に達してもｽﾄｯﾌﾟしません ※効果時間:約15分")
            .setEffectTime("00:15:00").setImageFileName("icon20_auto.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(105).setFuncId(1000).setItemName("ﾉﾝｽﾄｯﾌﾟｶｰﾄﾞL")
            .setItemDetail("ｵｰﾄplay機能終了条件に達してもｽﾄｯﾌﾟしません ※効果時間:約60分").setEffectTime("01:00:00")
            .setImageFileName("icon20_auto_l.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(109).setFuncId(1001).setItemName("SPﾉﾝｽﾄｯﾌﾟｶｰﾄﾞL")
            .setItemDetail("ｵｰﾄPlay機能終了条件に達してもｽﾄｯﾌﾟせず、毎ｹﾞｰﾑ目押しを行います。※効果時間:約60分").setEffectTime("01:00:00")
            .setImageFileName("icon20_auto_p_l.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(131).setFuncId(100).setItemName("設定1UPｶｰﾄﾞ").setItemDetail("遊技台の設定を1段階UPさせます。※効果時間:約15分")
            .setEffectTime("00:15:00").setImageFileName("icon00_1up.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(133).setFuncId(101).setItemName("設定2UPｶｰﾄﾞ").setItemDetail("遊技台の設定を2段階UPさせます。※効果時間:約15分")
            .setEffectTime("00:15:00").setImageFileName("icon01_2up.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(335).setFuncId(202).setItemName("ナナ [3分･30倍]")
            .setItemDetail("ナナの大当たり確率が10倍になります｡ ※効果時間:3分 ※1遊戯3回まで")
            .setEffectTime("00:03:00").setMaxUsableCount(3).setImageFileName("icon_feverx30_3min.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(336).setFuncId(212).setItemName("ナナ いきなり確変20回転")
            .setItemDetail("【ナナ専用】保留がない通常状態の時のみ使用可能となります。チケット効果発動後20回の確変状態になります")
            .setEffectTime("00:03:00").setMaxUsableCount(3).setImageFileName("icon_feverx30_3min.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(382).setFuncId(220).setItemName("ナナ ボーナス直撃")
            .setItemDetail("【ナナ専用】テスト用アイテムです")
            .setEffectTime("24:00:00").setMaxUsableCount(3).setImageFileName("icon_feverx30_3min.png");
        addDebugItem(di);
        di = new DebugItem();
        // Ids 99990 and 99991, with func ids 297 and 298, match the MultipleEffectItem entries
        // that setDebugItemMultipleEffects registers with an ItemManager.
        di.setItemId(99990).setFuncId(297).setItemName("マルチEffect Auto & Skip & [超]")
            .setItemDetail("Auto & Skip ※時間:約2分").setEffectTime("00:02:00")
            .setImageFileName("icon_feverx30_3min.png");
        addDebugItem(di);
        di = new DebugItem();
        di.setItemId(99991).setFuncId(298).setItemName("マルチEffect SP Auto & Skip ")
            .setItemDetail("SPAuto & Skip, 「超」ランプ非点灯 ※時間:約2分")
            .setEffectTime("00:02:00").setImageFileName("icon_feverx30_3min.png");
        addDebugItem(di);
    }

    /**
     * ゲーム毎のデバッグアイテムがある場合, この関数をオーバーライドしてアイテムを追加してください.<br>
     * eg)di.setItemId(2).setFuncId(10001).setItemName("かっこカード")
     * .setItemDetail("かっこカードです。").setEffectTime("00:30:00").setEffectCount(10);<br>
     * addDebugItem(di);
     */
    protected void initGameDebugItems() {
    }

    /**
     * デバッグネットワーク用のDebugItemを追加します. Debugアイテムの追加の際は, 必ずこの関数で追加をするようにしてください.
     */
    public void addDebugItem(DebugItem _debug) {
        // A clone is stored, so changing the caller's object later leaves the catalogue as it was;
        // responseGetItem mutates only these stored copies.
        mDebugItems.add(_debug.clone());
    }

    /**
     * デバッグ可能な場合, 複数の効果を持つデバッグアイテムをItemManagerに登録します.
     */
    public static void setDebugItemMultipleEffects(ItemManager _im) {
        // Does nothing when debugging is disabled or when _im is null.
        if (!M777Utility.isDebugable()) {
            return;
        }
        if (_im != null) {
            // 複数の効果を持つデバッグアイテム
            _im.addMultipleEffectsItem(new MultipleEffectItem(99990, 297, new int[] {
                    1, 10, 20
            }));
            _im.addExceptFuncId(298);
            _im.addMultipleEffectsItem(new MultipleEffectItem(99991, 298, new int[] {
                    10, 21
            }));
        }
    }
}

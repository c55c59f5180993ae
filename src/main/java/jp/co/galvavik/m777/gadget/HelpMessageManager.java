/*
 * Picks the help text shown during play from the auto-mode flag, the non-stop item state, the reel
 * state and deadlines set by event callbacks. The caller reports events through onReelStart,
 * onReelStop, onAutoButtoClicked, onGetBonus and onEndBonus, which only set flags or timestamps.
 * update then rebuilds the message from them, and getMessage hands it out while recording it as
 * the previous one, so isChanged compares the latest build with the last text fetched. All timing
 * uses System.currentTimeMillis, and only the slot wording of each message is read here.
 */
package jp.co.galvavik.m777.gadget;

import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.state.AutoModeManager;
import jp.co.galvavik.m777.state.GameState;

public class HelpMessageManager {
    // 状態
    protected final GameState mGameState;
    protected final AutoModeManager mAutoModeManager;
    protected final ItemManager mItemManager;

    /**
     * Starts as an empty string rather than null, so isChanged can call equals on it before
     * getMessage has ever run.
     */
    protected String mPreviousMessage = ""; // 前回のメッセージ
    protected String mMessage; // 現在のメッセージ
    protected long mAutoMessageRemoveTimeMillis; // オート中メッセージを消す時刻。
    protected boolean mNeedsDismiss; // ヘルプメッセージを削除する通知
    protected boolean mIsGetBonus; // 当たり発生
    protected boolean mIsEndBonus; // 全ての当たり完了
    protected long mPromoteAutoMessageStartTimeMillis; // オートを勧めるメッセージの表示開始時刻。

    /**
     * コンストラクタ
     */
    public HelpMessageManager(GameState gameState, AutoModeManager autoModeManager, ItemManager itemManager) {
        mGameState = gameState;
        mAutoModeManager = autoModeManager;
        mItemManager = itemManager;
    }

    /**
     * 更新
     */
    public void update() {
        // createMessage also consumes mNeedsDismiss, so after a manual reel start exactly one
        // update yields an empty message.
        mMessage = createMessage();
    }

    /**
     * 現在表示しているメッセージを取得する。
     */
    public String getMessage() {
        // Recording the text here rather than in update makes isChanged report whether the built
        // message differs from the one the caller last fetched.
        mPreviousMessage = mMessage;
        return mMessage;
    }

    /**
     * ボーナスを受け取ったタイミングで呼ぶ。
     */
    public void onGetBonus() {
        // The flag is raised only in auto mode while the non-stop item group is not in use;
        // onReelStart clears it again.
        if(mAutoModeManager.isAutoMode() && !mItemManager.isNonStopGroupUsing() ) {
            mIsGetBonus = true;
        }
    }

    /**
     * ボーナス全体の終了タイミングで呼ぶ
     */
    public void onEndBonus() {
        // Same condition as onGetBonus, and it is likewise cleared by onReelStart.
        if(mAutoModeManager.isAutoMode() && !mItemManager.isNonStopGroupUsing()  ) {
            mIsEndBonus = true;
        }
    }

    /**
     * リール開始
     */
    public void onReelStart() {
        // In manual play a spin dismisses the current message on the next update; in auto mode the
        // message stays.
        if (!mAutoModeManager.isAutoMode()) {
            mNeedsDismiss = true;
        }
        mIsGetBonus = false;
        mIsEndBonus = false;
    }

    /**
     * リール停止
     */
    public void onReelStop() {
        // The auto-play suggestion may appear only 3 seconds after the reels stop. For example, a
        // stop at 10,000 ms makes it eligible once the clock passes 13,000 ms.
        mPromoteAutoMessageStartTimeMillis = System.currentTimeMillis() + 3000;
    }

    /**
     * オート押下
     */
    public void onAutoButtoClicked() {
        // Opens a 5 second window in which auto mode shows its notice; outside that window auto
        // mode shows nothing.
        mAutoMessageRemoveTimeMillis = System.currentTimeMillis() + 5000;
    }

    /**
     * 変化したか
     */
    public boolean isChanged() {
        return !mPreviousMessage.equals(mMessage);
    }

    /**
     * メッセージを作成する。
     */
    protected String createMessage() {
        // Dismissal wins over every other case and also closes any auto notice window, so a
        // pending notice does not come back.
        if (mNeedsDismiss) {
            mNeedsDismiss = false;
            mAutoMessageRemoveTimeMillis = 0;
            return "";
        }

        if (mAutoModeManager.isAutoMode()) {
            long currentTime = System.currentTimeMillis();
            if (mAutoMessageRemoveTimeMillis > currentTime) {
                StringBuilder message = new StringBuilder();

                // オートプレイ中メッセージを点滅表示する。
                if (currentTime % 1000 < 500) {
                    // The text shows during the first 500 ms of each wall-clock second. At a
                    // remainder of 230 ms it is shown; at 730 ms it is hidden.
                    message.append(HelpMessage.AutoPlay.getSlotHelpMessage());
                }

                // 自動停止の案内メッセージを表示する。
                message.append("\n");
                // The newline is appended even while the blinking line is hidden, so the second
                // line keeps its position.
                if(!mItemManager.isNonStopGroupUsing()) {
                    message.append(HelpMessage.Account.getSlotHelpMessage());
                }
                return message.toString();
            } else {
                return "";
            }
        }

        // mIsGetBonus can only be set while auto mode was on, so this shows after auto mode has
        // turned off, until the next reel start clears it.
        if (mIsGetBonus && !mAutoModeManager.isAutoMode() ) {
            return HelpMessage.AutoStop.getSlotHelpMessage();
        }

        // オートのお勧めメッセージを表示する。
        if (mGameState.getReelState() != GameState.ReelState.ROUND
                && !mAutoModeManager.isAutoMode() && mPromoteAutoMessageStartTimeMillis < System.currentTimeMillis()) {
            // Reached only in manual play, outside the ROUND reel state, once the onReelStop
            // deadline has passed. The deadline starts at 0, so before any stop this shows at
            // once.
            return HelpMessage.Wait.getSlotHelpMessage();
        }

        return "";
    }

    /**
     * Each constant carries a pachinko wording and a slot wording; createMessage reads only the
     * slot one.
     */
    enum HelpMessage {
        AutoPlay("玉射出中","オートプレイ中です。"),
        Account("大当り終了後に自動で停止します。", "ボーナスが成立すると自動停止します。"),
        AutoStop("大当たりが終了しました。射出を停止しています。", "ボーナスが成立しました。\nオートプレイを停止します。"),
        Wait("オートボタンで射出を再開してください。", "オートボタンを押すとオートプレイ開始"); // メッセージ。
        private final String mPachinkoMessage;
        private final String mSlotMessage;

        private HelpMessage(String pachinkoMessage,String slotMessage) {
            mPachinkoMessage = pachinkoMessage;
            mSlotMessage = slotMessage;
        }

        public String getPachinkoHelpMessage() {
            return mPachinkoMessage;
        }

        public String getSlotHelpMessage() {
            return mSlotMessage;
        }
    }
}

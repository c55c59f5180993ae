package jp.co.galvavik.m777.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M7DialogCallback;
import jp.co.galvavik.m777.dialog.M7DialogCallbackPool;
import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

/**
 * アプリ内で使い回す為のベースダイアログです。
 * また、当クラスを継承した場合、コールバック（{@link #setCallback(int, M7DialogCallback)}）を実装すれば継承
 * クラスでのボタンハンドリングをこのクラスに集中させる事も可能です。
 * 使い方は以下のようになります。
 *
 * <pre>
 * // ただOKだけのダイアログを出す
 * M7DefaultDialogFragment dialog = M7DefaultDialogFragment.newInstance();
 * dialog.setTitle("TITLE")
 *     .setMessage("MESSAGE")
 *     .setNeutralButton("OK")
 *     .commit();
 * dialog.show(getFragmentManager(), M7DefaultDialogFragment.class.getName());
 * </pre>
 * <p>
 * また、Fragment#onActivityResultで呼び出し元を識別する場合は
 * {@link M7DefaultDialogFragment#DIALOG_IDENTIFIER_KEY}を使えば対応可能です。
 */
public class M7DefaultDialogFragment extends DialogFragment {
    /** Intent extra key. content ID. set with {@link #setContentID(int)} */
    public static final String DIALOG_CONTENT_ID = "content";

    /** Intent extra key. title txt. set with {@link #setTitle(String)} */
    public static final String DIALOG_TITLE = "title";
    /** Intent extra key. title hint txt. set with {@link #setTitleHint(String)} */
    public static final String DIALOG_TITLE_HINT = "title_hint";

    /** Intent extra key. title text size. set with {@link #setTitleTextSize(int)} */
    public static final String DIALOG_TITLE_TEXT_SIZE = "title_text_size";

    /** Intent extra key. message txt. set with {@link #setMessage(String)} */
    public static final String DIALOG_MESSAGE = "msg";
    /** Intent extra key. message hint txt. set with {@link #setMessageHint(String)} */
    public static final String DIALOG_MESSAGE_HINT = "msg_hint";

    /** Intent extra key. message text size. set with {@link #setMessageTextSize(int)} */
    public static final String DIALOG_MESSAGE_TEXT_SIZE = "msg_text_size";

    /** Intent extra key. negative button txt. set with {@link #setNegativeButton(String)} */
    public static final String DIALOG_NEGATIVE = "negative";
    /** Intent extra key. negative button hint txt. set with {@link #setNegativeButtonHint(String)} */
    public static final String DIALOG_NEGATIVE_HINT = "negative_hint";

    /** Intent extra key. neutral button txt. set with {@link #setNeutralButton(String)} */
    public static final String DIALOG_NEUTRAL = "neutral";
    /** Intent extra key. neutral button hint txt. set with {@link #setNeutralButtonHint(String)} */
    public static final String DIALOG_NEUTRAL_HINT = "neutral_hint";

    /** Intent extra key. positive button txt. set with {@link #setPositiveButton(String)} */
    public static final String DIALOG_POSITIVE = "positive";
    /** Intent extra key. positive button hint txt. set with {@link #setPositiveButtonHint(String)} */
    public static final String DIALOG_POSITIVE_HINT = "positive_hint";

    /** Intent extra key. button text size. {@link #setButtonTextSize(int)} */
    public static final String DIALOG_BUTTON_TEXT_SIZE = "btn_text_size";

    /** Intent extra key. button vertical layout. set with {@link #setVerticalButtonLayout()} */
    public static final String DIALOG_BUTTON_VERTICAL = "btn_vertical";

    /** Intent extra key. button layout margin. set with {@link #setButtonMargin(int)} */
    public static final String DIALOG_BUTTON_MARGIN = "btn_margin";

    /**
     * Intent extra key. call-back key.
     * set with {@link #setCallbackKey(int)}.
     * if 0 then dialog ID is used.
     */
    public static final String DIALOG_CALLBACK_KEY = "dialog_callback_key";

    /** Intent extra key. dialog identifier key. set with {@link #setIdentifierKey(int)} */
    public static final String DIALOG_IDENTIFIER_KEY = "dialog_identifier_key";

    /** Intent extra key. onKey disable. set with {@link #setOnKeyDisable()} */
    public static final String DIALOG_ONKEY_DISABLE = "dialog_onkey_disable";

    /** Intent extra key. set error mode. set with {@link #setIsErrorMode()} */
    public static final String DIALOG_IS_ERROR_MODE = "dialog_is_error";

    /** 引数 */
    private Bundle arguments = new Bundle();

    /**
     * Dialog ID. used as default callback key.
     *
     * @return dialog ID
     */
    public int getDialogID() {
        // This is the default callback key when no DIALOG_CALLBACK_KEY is set. The base
        // newInstance factories also pass 1000 as the request code, so the two match.
        return M7DialogIDs.DEFAULT;
    }

    /**
     * Set title string to dialog.
     *
     * @param title title string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setTitle(String title) {
        arguments.putString(DIALOG_TITLE, title);
        return this;
    }

    /**
     * Set title hint string to dialog.
     *
     * @param title title hint string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setTitleHint(String title) {
        arguments.putString(DIALOG_TITLE_HINT, title);
        return this;
    }

    /**
     * Set title string text size to dialog.
     *
     * @param size text size
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setTitleTextSize(int size) {
        arguments.putInt(DIALOG_TITLE_TEXT_SIZE, size);
        return this;
    }

    /**
     * Set message string to dialog.
     *
     * @param message message
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setMessage(String message) {
        arguments.putString(DIALOG_MESSAGE, message);
        return this;
    }

    /**
     * Set message hint string to dialog.
     *
     * @param message message hint string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setMessageHint(String message) {
        arguments.putString(DIALOG_MESSAGE_HINT, message);
        return this;
    }

    /**
     * Set message string text size to dialog.
     *
     * @param size text size
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setMessageTextSize(int size) {
        arguments.putInt(DIALOG_MESSAGE_TEXT_SIZE, size);
        return this;
    }

    /**
     * Set positive button string to dialog.
     *
     * @param positive positive button string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setPositiveButton(String positive) {
        arguments.putString(DIALOG_POSITIVE, positive);
        return this;
    }

    /**
     * Set positive button hint string to dialog.
     *
     * @param positive positive button hint string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setPositiveButtonHint(String positive) {
        arguments.putString(DIALOG_POSITIVE_HINT, positive);
        return this;
    }

    /**
     * Set neutral button string to dialog.
     *
     * @param neutral neutral button string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setNeutralButton(String neutral) {
        arguments.putString(DIALOG_NEUTRAL, neutral);
        return this;
    }

    /**
     * Set neutral button hint string to dialog.
     *
     * @param neutral neutral button hint string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setNeutralButtonHint(String neutral) {
        arguments.putString(DIALOG_NEUTRAL_HINT, neutral);
        return this;
    }

    /**
     * Set negative button string to dialog.
     *
     * @param negative negative button string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setNegativeButton(String negative) {
        arguments.putString(DIALOG_NEGATIVE, negative);
        return this;
    }

    /**
     * Set negative button hint string to dialog.
     *
     * @param negative negative button hint string
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setNegativeButtonHint(String negative) {
        arguments.putString(DIALOG_NEGATIVE_HINT, negative);
        return this;
    }

    /**
     * Button text size.
     *
     * @param size size
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setButtonTextSize(int size) {
        arguments.putInt(DIALOG_BUTTON_TEXT_SIZE, size);
        return this;
    }

    /**
     * Set R.layout.* ID to add in content area.
     * @param contentID layout ID
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setContentID(int contentID) {
        arguments.putInt(DIALOG_CONTENT_ID, contentID);
        return this;
    }

    /**
     * Layout buttons vertical.
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setVerticalButtonLayout() {
        arguments.putBoolean(DIALOG_BUTTON_VERTICAL, true);
        return this;
    }

    /**
     * Button layout margin.
     * @param margin margin
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setButtonMargin(int margin) {
        arguments.putInt(DIALOG_BUTTON_MARGIN, margin);
        return this;
    }

    /**
     * Call-back key. if value == 0 then ID is dialog ID.
     * @param callbackKey key
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setCallbackKey(int callbackKey) {
        // A key of 0 means "use getDialogID()", so 0 can never be chosen as a callback key of its
        // own.
        arguments.putInt(DIALOG_CALLBACK_KEY, callbackKey);
        return this;
    }

    /**
     * Identifier key.<br>
     * passed to the target fragment in the result intent extras.
     * @param identifierKey key
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setIdentifierKey(int identifierKey) {
        arguments.putInt(DIALOG_IDENTIFIER_KEY, identifierKey);
        return this;
    }

    /**
     * Set onKey disable.
     * @return in order to can be used continuously instance method
     */
    public M7DefaultDialogFragment setOnKeyDisable() {
        arguments.putBoolean(DIALOG_ONKEY_DISABLE, true);
        return this;
    }

    /**
     * Set error UI.
     *
     * @return itself
     */
    public M7DefaultDialogFragment setIsErrorMode() {
        arguments.putBoolean(DIALOG_IS_ERROR_MODE, true);
        return this;
    }

    /**
     * Commit dialog setting.
     */
    public void commit() {
        // The builder bundle is attached only once. A second commit() keeps the first bundle.
        // Until commit() runs, getArguments() is null, and a dialog shown that way gets no text
        // and no button handlers.
        if (getArguments() == null) {
            setArguments(arguments);
        }
    }

    /**
     * Get default dialog instance.
     *
     * @return instance
     */
    public static M7DefaultDialogFragment newInstance() {
        // There is no target fragment here, so button presses are delivered only through a
        // registered callback.
        return newInstance(null, M7DialogIDs.DEFAULT);
    }

    /**
     * Get default dialog instance.
     *
     * @param targetFragment target fragment
     * @return instance
     */
    public static M7DefaultDialogFragment newInstance(Fragment targetFragment) {
        return newInstance(targetFragment, M7DialogIDs.DEFAULT);
    }

    /**
     * Get default dialog instance.
     *
     * @param targetFragment target fragment
     * @param requestCode request code
     * @return instance
     */
    public static M7DefaultDialogFragment newInstance(Fragment targetFragment, int requestCode) {
        M7DefaultDialogFragment dialog = new M7DefaultDialogFragment();
        dialog.setTargetFragment(targetFragment, requestCode);
        return dialog;
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must run before setContentView below, because Android rejects window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 背景を透過
        window.getAttributes().windowAnimations = R.style.M7DialogIOAnimation;  // Animation

        // Dumps every argument key and value, only in debug builds and only when arguments exist.
        if (M777Utility.isDebugable() && getArguments() != null) {
            // debug print
            M7Log.d("----- M7DefaultDialogFragment argument -----");
            for (String key : getArguments().keySet()) {
                M7Log.d("key:" + key + " = " + getArguments().get(key));
            }
            M7Log.d("----------");
        }

        // Subclasses can swap the layout by overriding getContentViewID(). init() then skips all
        // argument-driven setup.
        dialog.setContentView(getContentViewID());

        if( getArguments() != null && getArguments().getBoolean(DIALOG_ONKEY_DISABLE, false)){
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }

        // init() runs after setContentView because it looks up views inside that layout.
        init(dialog);

        return dialog;
    }

    /**
     * Get content view ID.
     * if override this method then do these. use self layout.
     * @return content view ID
     */
    protected int getContentViewID() {
        return R.layout.m7_default_dialog;
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * initialize views for dialog layout.
     *
     * @param dialog dialog
     */
    private void init(Dialog dialog) {
        Window window = dialog.getWindow();

        if (isFixDialogWidth()) {
            Rect window_rect = new Rect();
            // The width is taken from the visible display frame, not the full screen.
            window.getDecorView().getWindowVisibleDisplayFrame(window_rect);
            LayoutParams lp = new LayoutParams();
            lp.copyFrom(window.getAttributes());
            // Example: a visible frame 1080 px wide gives a window width of (int)(1080 * 0.9) =
            // 972 px. The height wraps the content.
            lp.width = (int) (window_rect.width() * 0.9);
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // Back key and outside touches do not close the dialog. It closes only through a button
        // (see defaultOnClickProcess) or an explicit dismiss from code.
        setCancelable(false);

        // Text, visibility and click wiring happen only for the default layout. A subclass with
        // its own layout must wire its views itself, including calls to defaultOnClickProcess.
        if(getContentViewID() == R.layout.m7_default_dialog){
            Bundle args = getArguments();
            // With no arguments, the views stay as the layout defines them and no button gets a
            // click listener.
            if (args == null) {
                return;
            }
            // error mode
            if (args.containsKey(DIALOG_IS_ERROR_MODE)) {
                LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.m7_dialog_title_background);
                if (ll != null) {
                    ll.setBackgroundResource(R.drawable.error_dialog_title_bg);
                }
            }

            // title
            if (args.containsKey(DIALOG_TITLE)) {
                TextView tv = (TextView) dialog.findViewById(R.id.m7_dialog_title);
                tv.setText((String) args.get(DIALOG_TITLE));
                // Text sizes are applied in dip. For example, a stored 20 becomes 20dp.
                if (args.containsKey(DIALOG_TITLE_TEXT_SIZE)) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Integer) args.get(DIALOG_TITLE_TEXT_SIZE));
                }
                // A title hint is shown only together with a title. Without a title, the whole
                // title area is hidden, hint included.
                if (args.containsKey(DIALOG_TITLE_HINT)) {
                    tv = (TextView) dialog.findViewById(R.id.m7_dialog_title_hint);
                    tv.setText((String) args.get(DIALOG_TITLE_HINT));
                    tv.setVisibility(View.VISIBLE);
                }
            } else {
                dialog.findViewById(R.id.m7_dialog_title_top).setVisibility(View.GONE);
            }

            // msg
            if (args.containsKey(DIALOG_MESSAGE)) {
                TextView tv = (TextView) dialog.findViewById(R.id.m7_dialog_msg);
                tv.setText((String) args.get(DIALOG_MESSAGE));
                if (args.containsKey(DIALOG_MESSAGE_TEXT_SIZE)) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Integer) args.get(DIALOG_MESSAGE_TEXT_SIZE));
                }
                // The same applies to the message: the hint appears only with a message, and no
                // message hides the whole board.
                if (args.containsKey(DIALOG_MESSAGE_HINT)) {
                    tv = (TextView) dialog.findViewById(R.id.m7_dialog_msg_hint);
                    tv.setText((String) args.get(DIALOG_MESSAGE_HINT));
                    tv.setVisibility(View.VISIBLE);
                }
            } else {
                dialog.findViewById(R.id.m7_dialog_board).setVisibility(View.GONE);
            }

            // content
            if (args.containsKey(DIALOG_CONTENT_ID)) {
                LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
                LinearLayout base = (LinearLayout) dialog.findViewById(R.id.m7_dialog_board_content);
                // The layout is inflated without a parent and appended to the content area.
                View layout1 = inflater.inflate((Integer) args.get(DIALOG_CONTENT_ID), null);
                base.addView(layout1);
            } else {
                dialog.findViewById(R.id.m7_dialog_board_content).setVisibility(View.GONE);
            }

            // The vertical flag sets the button orientation and also decides which sides the
            // margin below applies to.
            boolean isButtonVertical = false;
            if (args.containsKey(DIALOG_BUTTON_VERTICAL)) {
                LinearLayout btn_layout_top = (LinearLayout) dialog.findViewById(R.id.m7_dialog_button_top);
                btn_layout_top.setOrientation(LinearLayout.VERTICAL);
                isButtonVertical = true;
            }

            // A value of 0 means "keep the layout's size", so an explicit size of 0 has no effect.
            float btn_text_size = 0;
            if (args.containsKey(DIALOG_BUTTON_TEXT_SIZE)) {
                btn_text_size = (Integer) args.get(DIALOG_BUTTON_TEXT_SIZE);
            }

            // setMargins works in pixels, so the stored value is used as pixels, not dp. Example:
            // vertical layout with margin 6 gives 6 px above and below each button, while left and
            // right keep the layout's values. Horizontal layout sets left and right instead.
            int btn_margin = 0;
            if (args.containsKey(DIALOG_BUTTON_MARGIN)) {
                btn_margin = (Integer) args.get(DIALOG_BUTTON_MARGIN);
            }

            // positive button
            View button_top = dialog.findViewById(R.id.m7_dialog_button_positive_top);
            // A button is shown only if its text key exists. Otherwise its whole container is
            // hidden.
            if (args.containsKey(DIALOG_POSITIVE)) {
                if (btn_margin != 0) {
                    MarginLayoutParams mlp = (MarginLayoutParams) button_top.getLayoutParams();
                    if (isButtonVertical) {
                        mlp.setMargins(mlp.leftMargin, btn_margin, mlp.rightMargin, btn_margin);
                    } else {
                        mlp.setMargins(btn_margin, mlp.topMargin, btn_margin, mlp.bottomMargin);
                    }
                }
                TextView btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_positive);
                btn.setText((String) args.get(DIALOG_POSITIVE));
                if (btn_text_size != 0) {
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btn_text_size);
                }
                if (args.containsKey(DIALOG_POSITIVE_HINT)) {
                    btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_positive_hint);
                    btn.setText((String) args.get(DIALOG_POSITIVE_HINT));
                    btn.setVisibility(View.VISIBLE);
                }
                // The listener sits on the container, not the text, so the hint area is clickable
                // too. which 0 means positive.
                button_top.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defaultOnClickProcess(0);
                    }
                });
                button_top.setOnTouchListener(buttonTouchListener);
            } else {
                button_top.setVisibility(View.GONE);
            }

            // neutral button
            button_top = dialog.findViewById(R.id.m7_dialog_button_neutral_top);
            if (args.containsKey(DIALOG_NEUTRAL)) {
                if (btn_margin != 0) {
                    MarginLayoutParams mlp = (MarginLayoutParams) button_top.getLayoutParams();
                    if (isButtonVertical) {
                        mlp.setMargins(mlp.leftMargin, btn_margin, mlp.rightMargin, btn_margin);
                    } else {
                        mlp.setMargins(btn_margin, mlp.topMargin, btn_margin, mlp.bottomMargin);
                    }
                }
                TextView btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_neutral);
                btn.setText((String) args.get(DIALOG_NEUTRAL));
                if (btn_text_size != 0) {
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btn_text_size);
                }
                if (args.containsKey(DIALOG_NEUTRAL_HINT)) {
                    btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_neutral_hint);
                    btn.setText((String) args.get(DIALOG_NEUTRAL_HINT));
                    btn.setVisibility(View.VISIBLE);
                }
                button_top.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which 1 means neutral.
                        defaultOnClickProcess(1);
                    }
                });
                button_top.setOnTouchListener(buttonTouchListener);
            } else {
                button_top.setVisibility(View.GONE);
            }

            // negative button
            button_top = dialog.findViewById(R.id.m7_dialog_button_negative_top);
            if (args.containsKey(DIALOG_NEGATIVE)) {
                if (btn_margin != 0) {
                    MarginLayoutParams mlp = (MarginLayoutParams) button_top.getLayoutParams();
                    if (isButtonVertical) {
                        mlp.setMargins(mlp.leftMargin, btn_margin, mlp.rightMargin, btn_margin);
                    } else {
                        mlp.setMargins(btn_margin, mlp.topMargin, btn_margin, mlp.bottomMargin);
                    }
                }
                TextView btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_negative);
                btn.setText((String) args.get(DIALOG_NEGATIVE));
                if (btn_text_size != 0) {
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btn_text_size);
                }
                if (args.containsKey(DIALOG_NEGATIVE_HINT)) {
                    btn = (TextView) dialog.findViewById(R.id.m7_dialog_button_negative_hint);
                    btn.setText((String) args.get(DIALOG_NEGATIVE_HINT));
                    btn.setVisibility(View.VISIBLE);
                }
                button_top.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which 2 means negative.
                        defaultOnClickProcess(2);
                    }
                });
                button_top.setOnTouchListener(buttonTouchListener);
            } else {
                button_top.setVisibility(View.GONE);
            }
        }
    }

    private OnTouchListener buttonTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The press animation starts on ACTION_DOWN. Returning false leaves the touch
            // unconsumed, so the click listener still fires.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.startAnimation(getButtonSelectAnimation());
            }
            return false;
        }
    };

    private Animation buttonSelectAnimation = null;

    /**
     * ボタン押下時のアニメーションを取得します（初回のみ読み込みます）.
     */
    private Animation getButtonSelectAnimation() {
        // The animation is loaded once per instance through getActivity(), so the fragment must be
        // attached when a button is first touched.
        if (buttonSelectAnimation == null) {
            buttonSelectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_btn_scale);
        }
        return buttonSelectAnimation;
    }

    /**
     * Default on click process.
     *
     * @param which which button clicked. (0: positive, 1: neutral, 2: negative)
     *            you can get identifier key from arguments if target not null.
     */
    protected void defaultOnClickProcess(int which) {
        M7Log.d("M7DefaultDialogFragment#defaultOnClickProcess which:" + which);

        // Dismisses first, so the dialog closes whatever the callback or target does next.
        dismiss();

        // if callback. do
        if (callback(which)) {
            // callback with forward activity result
            if (withCallbackAndActivityResult()) {
                // do forward to activity result
            } else {
                // A callback returning true consumes the click unless
                // withCallbackAndActivityResult() is overridden to return true. A callback
                // returning false, or no callback at all, falls through to the target fragment.
                return;
            }
        }

        // The request code is the one given to setTargetFragment, and the result code is which
        // (0/1/2). The extras are the whole arguments bundle, so the identifier key and any extra
        // values reach the target.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            getTargetFragment().onActivityResult(getTargetRequestCode(), which, intent);
        }
    }

    /**
     * Dialog will fix width in 90% on center screen.
     * default is enable.
     * override and return false if want not use fix dialog mode.
     *
     * @return default true
     */
    protected boolean isFixDialogWidth() {
        return true;
    }

    /**
     * Dialog is in dialog mode. (default true)
     * if return true then do 'M777Activity.setDialogShowing(boolean)'.
     *
     * @return dialog mode boolean
     */
    protected boolean isDialogMode() {
        return true;
    }

    /**
     * Default activity result use.
     * if you override and return true then the target fragment's
     * 'Fragment#onActivityResult(int,int,Intent)' is called even after a handled callback.
     */
    protected boolean withCallbackAndActivityResult() {
        // The default false means a handled callback suppresses onActivityResult.
        return false;
    }

    /**
     * コールバックを登録します.
     *
     * @param key コールバックキー
     * @param callback コールバック
     */
    public void setCallback(int key, M7DialogCallback callback) {
        // Registration is kept in M7DialogCallbackPool by key alone. Any dialog whose key resolves
        // to the same value uses this callback.
        M7DialogCallbackPool.entry(key, callback);
    }

    /**
     * コールバックキーにIDを設定した上でコールバックを登録します.
     *
     * @param callback コールバック
     */
    public void setCallback(M7DialogCallback callback) {
        setCallback(getDialogID(), callback);
    }

    /**
     * 未登録の場合のみコールバックを登録します. (IDはダイアログIDのみです)
     *
     * @param callback コールバック
     */
    public void setCallbackOnce(M7DialogCallback callback) {
        setCallbackOnce(getDialogID(), callback);
    }

    /**
     * 未登録の場合のみコールバックを登録します.
     *
     * @param key コールバックキー
     * @param callback コールバック
     */
    public void setCallbackOnce(int key, M7DialogCallback callback) {
        // An existing registration is kept, so the first callback registered for a key wins.
        if (isCallbackRegistered(key)) {
            return;
        }
        setCallback(key, callback);
    }

    /**
     * コールバックを削除します.
     *
     * @param key コールバックキー
     */
    public void removeCallback(int key) {
        M7DialogCallbackPool.remove(key);
    }

    /**
     * コールバックの登録があるかどうか.
     *
     * @param key コールバックキー
     * @return true 登録済み false 未登録
     */
    public boolean isCallbackRegistered(int key) {
        return M7DialogCallbackPool.isRegistered(key);
    }

    /**
     * コールバックを実行します.
     *
     * @param which 選択された番号（ボタン種別のValue）
     * @return コールバックの結果（未登録ならfalse）
     */
    private boolean callback(int which) {
        int key = this.getDialogID();
        // getInt returns 0 when the key is absent, which selects the dialog ID. For example,
        // GoTownOrLogoutDialogFragment without a key resolves to 1081. getArguments() is non-null
        // here, because buttons are wired only when arguments exist.
        int arg_key = getArguments().getInt(DIALOG_CALLBACK_KEY);
        if (arg_key != 0) {
            key = arg_key;
        }
        if (!isCallbackRegistered(key)) {
            return false;
        }
        M7Log.d("M7DefaultDialogFragment#callback ID:" + key + ", which:" + which);
        // This return value decides whether the target fragment is also notified.
        return M7DialogCallbackPool.get(key).call(this, which);
    }

    /**
     * { @inheritDoc } Notifies M777Activity that the dialog is no longer showing. if override this method then must call super.
     */
    @Override
    public void onStop() {
        // onStop clears the flag and onStart sets it. When isDialogMode() returns false, neither
        // call touches M777Activity.
        if (isDialogMode()) {
            M777Activity.setDialogShowing(false);
        }
        super.onStop();
    }

    /**
     * { @inheritDoc } Notifies M777Activity that the dialog is showing. if override this method then must call super.
     */
    @Override
    public void onStart() {
        if (isDialogMode()) {
            M777Activity.setDialogShowing(true);
        }
        super.onStart();
    }

    /**
     * The listener is held only in this instance field, not in the arguments bundle.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * ダイアログが閉じられたときに実行されるリスナーを登録します.
     *
     * @param listener リスナー
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, for every dismissal,
        // including the one in defaultOnClickProcess.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

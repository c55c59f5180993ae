/*
 * Drives the main play screen of a slot or pachinko game. onActivityCreated builds the shared game
 * objects from the launch extras or from locally saved data: user state, game count, spec, items,
 * options, auto mode and game state. It then hands them all to a ParlorBaseAccessor. onStart
 * builds the footer menu, inserts the subclass's game view, restores case data and wires a
 * NetworkInterface. Footer taps go through menuSelected, which starts activities or shows dialogs
 * whose answers return through onActivityResult and processDialogResult, while
 * executeAfterStoppingReel holds actions until onReelStateChanged reports that slot reels have
 * stopped. mIsTouchable is the shared flag these flows clear and restore, and the data panel flips
 * between pages and slides in and out with animators.
 */
package jp.co.galvavik.m777;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.common.base.Function;
import com.mobage.android.Mobage;
import com.mobage.android.social.common.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.galvavik.m777.dialog.DebugInfoDialog;
import jp.co.galvavik.m777.dialog.M7DialogCallback;
import jp.co.galvavik.m777.dialog.M7DialogCallbackPool;
import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.dialog.fragment.AppJumpDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.AppliInsideErrorDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.BuyMedalDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.FinishDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.GoMyHouseOrShopDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.GoTownOrLogoutDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.M7DefaultDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.MenuDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.RestDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.ShortMobadollarDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.WelcomeDialogFragment;
import jp.co.galvavik.m777.error.ErrorReport;
import jp.co.galvavik.m777.gadget.HelpMessageManager;
import jp.co.galvavik.m777.gadget.MarqueeView;
import jp.co.galvavik.m777.gadget.MenuParts;
import jp.co.galvavik.m777.gadget.MenuPartsAction;
import jp.co.galvavik.m777.gadget.MenuPartsManager;
import jp.co.galvavik.m777.gadget.NumberLamp;
import jp.co.galvavik.m777.gadget.PachinkoHelpMessageManager;
import jp.co.galvavik.m777.gadget.RemainingCountViewController;
import jp.co.galvavik.m777.history.BonusHistoryFragment;
import jp.co.galvavik.m777.history.HistoryTabActivity;
import jp.co.galvavik.m777.history.SlumpData;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.ItemEffectListener;
import jp.co.galvavik.m777.item.ItemListActivity;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.item.ItemStateViewManager;
import jp.co.galvavik.m777.item.OnItemUsedListener;
import jp.co.galvavik.m777.net.DebugNetwork;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.NetworkDialogWaitHandler;
import jp.co.galvavik.m777.net.NetworkErrorDialogListener;
import jp.co.galvavik.m777.net.NetworkInterface;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.dto.CaseInfoDto;
import jp.co.galvavik.m777.net.dto.RegularRequestDto;
import jp.co.galvavik.m777.net.dto.UseItemDto;
import jp.co.galvavik.m777.net.params.AppliCheckRequestParams;
import jp.co.galvavik.m777.net.params.CaseInfoRequestParams;
import jp.co.galvavik.m777.net.params.ItemListRequestParams;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.net.parser.Parser;
import jp.co.galvavik.m777.preference.NanaSystemPreferences;
import jp.co.galvavik.m777.preference.OptionActivity;
import jp.co.galvavik.m777.preference.OptionInfo;
import jp.co.galvavik.m777.shop.ItemShopActivity;
import jp.co.galvavik.m777.state.AutoMode;
import jp.co.galvavik.m777.state.AutoModeManager;
import jp.co.galvavik.m777.state.BetParamsStorage;
import jp.co.galvavik.m777.state.BonusSkipEntry;
import jp.co.galvavik.m777.state.GameCount;
import jp.co.galvavik.m777.state.GameState;
import jp.co.galvavik.m777.state.PlayableManager;
import jp.co.galvavik.m777.state.SoundPackState;
import jp.co.galvavik.m777.state.SpecManager;
import jp.co.galvavik.m777.state.UserState;
import jp.co.galvavik.m777.util.DebugConfig;
import jp.co.galvavik.m777.util.M777ImageResource;
import jp.co.galvavik.m777.util.M777ImageView;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7HallAmuseInfo;
import jp.co.galvavik.m777.util.M7ImageViewUtil;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.PowerGaugeView;

public abstract class MainFragment extends Fragment {

   /**
    * Both heights stay 0 until the one-shot global layout listeners added in setDataPanelView
    * measure the header and footer frames, so a caller that reads them before the first layout
    * pass gets 0.
    */
   public int getHeaderHeight() { return mHeaderHeight; }
   public int getFooterHeight() { return mFooterHeight; }

   /**
    * Keys for values read from the launch intent extras, or from the "intent" bundle saved in
    * onSaveInstanceState, by setGameCount, createUserData, onActivityCreated, onStart and
    * onResume. They are public so a sender can put values under the same names.
    */
   public static final String INTENT_VAL_NAME_CASE_INFO     = "intent_val_name_case_info";
   public static final String INTENT_VAL_NAME_SLUMP_DATA    = "intent_val_name_slump_data";
   public static final String INTENT_VAL_NAME_USER_CASE_BONUS   = "intent_val_name_user_case_bonus";
   public static final String INTENT_VAL_NAME_USER_CASE_BONUSC  = "intent_val_name_user_case_bonusc";
   public static final String INTENT_VAL_NAME_USER_CASE_AT      = "intent_val_name_user_case_at";
   public static final String INTENT_VAL_NAME_CASE_CHAIN        = "intent_val_name_case_chain";
   public static final String INTENT_VAL_NAME_USER_CASE_ROTATE  = "intent_val_name_case_rotate";
   public static final String INTENT_VAL_NAME_USER_CASE_MEDAL   = "intent_val_name_user_case_medal";
   public static final String INTENT_VAL_NAME_NEWBIE        = "intent_val_name_newbie";
   public static final String INTENT_VAL_NAME_TUTORIAL      = "intent_val_name_tutorial";
   public static final String INTENT_VAL_NAME_TUTORIAL_CHAPTER  = "intent_val_name_tutorial_chapter";
   public static final String INTENT_VAL_NAME_APP_SPEC      = "intent_val_name_app";
   public static final String INTENT_VAL_NAME_SPEC          = "intent_val_name_spec";
   public static final String INTENT_VAL_NAME_SOUNDPACK     = "intent_val_name_soundpack";
   public static final String INTENT_VAL_NAME_MOBA_DOLLAR       = "intent_val_name_moba_dollar";
   public static final String INTENT_VAL_NAME_MEDAL         = "intent_val_name_medal";
   public static final String INTENT_VAL_NAME_ITEM_MANAGER  = "intent_val_name_item_manager";
   public static final String INTENT_VAL_NAME_ITEM_PARAM_ARRAY  = "intent_val_name_item_param_array";
   public static final String INTENT_VAL_NAME_SERVER_TIME       = "intent_val_name_server_time";
   public static final String INTENT_VAL_NAME_USER_CASE_KAKUHEN_BONUS    = "intent_val_name_user_kakuhen_bonus";
   public static final String INTENT_VAL_NAME_USER_CASE_PACHINKO_BONUS   = "intent_val_name_user_pachinko_bonus";
   public static final String INTENT_VAL_NAME_FLAG_LOCAL_DATA               = "intent_val_name_flag_local_data";
   public static final String INTENT_VAL_NAME_WELCOME_MESSAGE               = "intent_val_name_welcome_message";
   public static final String INTENT_VAL_NAME_WELCOME_DIALOG_TITLE          = "intent_val_name_welcome_dialog_title";
   /**
    * This key is written by createOptionActivityIntent into the option screen's intent, carrying
    * canUsedSkipCard(). It is not read from the launch extras.
    */
   public static final String INTENT_VAL_NAME_USED_BONUS_CUT_CARD        = "used_bonus_cut_card";

   /**
    * Cleared on the first onResume so the welcome dialog is shown once per fragment instance.
    * Every later resume sends the app check and case info requests instead.
    */
   private boolean mIsFirstLaunch = true;

   /**
    * Created with the fragment so it exists before onActivityCreated registers this fragment as
    * its reel listener and gives it to the parlor base.
    */
   private final GameState mGameState = new GameState();

   private final AutoModeManager mAutoModeManager = new AutoModeManager();

   /**
    * Reassigned by setGameCount when local saved data is used. initParlorBase and the
    * NetworkInterface built in onStart read this field only after that, so they receive the
    * restored instance.
    */
   private GameCount mGameCount = new GameCount();

   private SpecManager mSpecManager;

   private UserState mUserState;

   private ItemManager mItemManager;

   private ItemEffectListener mItemEffectListener;

   private BetParamsStorage mBetParamsStorage;

   private OptionInfo mOptionInfo;

   /**
    * Holds actions deferred by executeAfterStoppingReel while slot reels spin. onReelStateChanged
    * runs only the most recently pushed one and discards the rest.
    */
   private Stack<Function<Void, Void>> mReelStopExecutor = new Stack<>();

   private MarqueeView mMarqueeView;

   private NumberLamp mNumberLamp;

   private PowerGaugeView mPowerGaugeView;

   private GameDataAccessor mGameDataAccessor;

   private HelpMessageManager mHelpMessageManager;

   /**
    * Data panel page-flip animations, built once by initFlipperAnimations. The four int constants
    * below choose which direction getDataPanelFlipAnimation builds.
    */
   private Animation m_inFromRight;
   private Animation m_inFromLeft;
   private Animation m_outToRight;
   private Animation m_outToLeft;
   private static final int IN_FROM_LEFT = 0;
   private static final int IN_FROM_RIGHT = 1;
   private static final int OUT_TO_LEFT = 2;
   private static final int OUT_TO_RIGHT = 3;
   private Animation mArrowLeftMove;
   private Animation mArrowRightMove;

   /**
    * Protected so a subclass can preset them. A non-zero value makes setDataPanelView skip the
    * measuring listener for that frame.
    */
   protected int mHeaderHeight = 0;
   protected int mFooterHeight = 0;

   /**
    * Request codes passed to startActivityForResult and checked in onActivityResult.
    * processDialogResult receives the same request code and compares it with dialog IDs, so these
    * values and the M7DialogIDs values must stay distinct.
    */
   protected static final int REQUEST_CODE_ITEM_ACTIVITY = 100;
   protected static final int REQUEST_CODE_OPTION_ACTIVITY = 101;
   protected static final int REQUEST_CODE_DATA_ACTIVITY = 102;
   protected static final int REQUEST_CODE_PLAY_ACTIVITY = 103;
   protected static final int REQUEST_CODE_FAQ = 104;
   public static final int REQUEST_CODE_SHOP_ACTIVITY = 105;

   /**
    * Filled in by initParlorBase and onStart, and exposed to subclasses and to M7HallAmuseInfo. It
    * is the hub other code uses to reach the shared game objects.
    */
   private ParlorBaseAccessor mParlorBase;

   /**
    * Starts false and becomes true when the welcome dialog is closed. It is cleared while item
    * use, shop return, rest and finish flows run, and restored when they end or are cancelled;
    * other code reads it through isTouchable.
    */
   private boolean mIsTouchable = false;

   /**
    * Static, so one debounce is shared by every instance of this fragment: 0 means a footer tap is
    * accepted, 1 means one was just taken.
    */
   private static AtomicInteger footerTouchWait = new AtomicInteger(0);

   /**
    * new Handler() binds to the looper of the thread that initializes this class. Every Runnable
    * posted through it touches views, so that thread must be the main thread.
    */
   private static Handler mHandler = new Handler();

   /**
    * Read by each footer button's click listener before it calls menuSelected.
    */
   static boolean isFooterTouchOK() { return footerTouchWait.get() == 0; }

   // Blocks further footer taps for a short moment after one was accepted.
   static void setFooterTouchWait() {
      footerTouchWait.set(1);
      // Example: a tap at 0 ms sets the flag to 1, a second tap at 100 ms is dropped by
      // isFooterTouchOK, and once this post resets it to 0 at 250 ms, taps pass again.
      mHandler.postDelayed(new Runnable() { @Override public void run() {
         footerTouchWait.set(0);
      }}, 250);
   }

   protected ParlorBaseAccessor getParlorBaseAccessor() {
      return mParlorBase;
   }

   /**
    * Called once per view in onStart, after the view from getGameView is attached. The result is
    * kept in mGameDataAccessor and shared with the item manager, parlor base and network
    * interface.
    */
   abstract protected GameDataAccessor getGameDataAccessor();

   /**
    * Called when the push button's first pointer goes down in initAnyButton, and by
    * onAnyButtonClicked unless ignoresForceAnyButton returns true.
    */
   abstract protected void onAnyButton();

   /**
    * Hook run when the pointer that pressed the push button is lifted, before the view's click is
    * performed. The default only logs.
    */
   protected void onAnyButtonReleased() {
      M7Log.showMethodName();
   }

   /**
    * Hook run when a push-button press ends without a release on the button; see the touch
    * listener in initAnyButton. The default only logs.
    */
   protected void onAnyButtonCancelled() {
      M7Log.showMethodName();
   }

   /**
    * Hook run from the push button's long-click listener. The default only logs.
    */
   protected void onAnyButtonLongClick() {
      M7Log.showMethodName();
   }

   /**
    * Layout resource ids sent as the "layouts" extra to the tutorial activity. Callers cast the
    * list to ArrayList, so an override must return an ArrayList.
    */
   abstract protected List<Integer> getTutorialLayouts();

   /**
    * Class sent to the history screen as the "bonus_history_fragment" extra. Override it to show a
    * game-specific bonus history.
    */
   protected Class<? extends BonusHistoryFragment> getBonusHistoryFragment() {
      return BonusHistoryFragment.class;
   }

   /**
    * Inserted at index 0 of the gameView layout only while that layout has no children, so it is
    * requested once per view hierarchy.
    */
   abstract protected View getGameView();

   /**
    * Activity started by onItemButtonClicked. An override must still return a result code that
    * onActivityResult understands.
    */
   protected Class<? extends ItemListActivity> getItemListActivity() {
      return ItemListActivity.class;
   }

   /**
    * Handed to the item manager in onStart. Null by default.
    */
   protected OnItemUsedListener getOnItemUsedListener() {
      return null;
   }

   /**
    * Returns null until onActivityCreated creates the lamp. The compact flag chooses which
    * settings the lamp gives back.
    */
   protected NumberLamp.NumberLampSettings getNumberLampSettings() {
      return mNumberLamp == null ? null : mNumberLamp.getSettings(isCompactDataPanelMode());
   }

   protected OptionInfo.OptionSettings getOptionSettings() {
      return mOptionInfo == null ? null : mOptionInfo.getSettings();
   }


   /**
    * Default skip choices, "OFF" and "ON", given to OptionInfo.initBonusSkipManager in
    * onActivityCreated. A new list is built on each call.
    */
   protected List<? extends BonusSkipEntry> getBonusCutEntries() {
      List<BonusSkipEntry> bonusCutEntries = new ArrayList<BonusSkipEntry>();
      bonusCutEntries.add(new BonusSkipEntry("OFF", false));
      bonusCutEntries.add(new BonusSkipEntry("ON", true));
      return bonusCutEntries;
   }

   protected DialogInterface.OnDismissListener getWelcomeDialogClosedListener() {
      return null;
   }

   /**
    * When true, setDataPanelView uses the compact background and compact info layouts, and
    * getNumberLampSettings asks for the compact settings.
    */
   protected boolean isCompactDataPanelMode() {
      return false;
   }

   public boolean ignoresReelTimeoutAutoStop() {
      return false;
   }

   /**
    * Posted to the main handler so it can be called off the UI thread. It enables or disables
    * every child of the footer menu, the push or handle button included.
    */
   public void setFooterButtonEnabled(final boolean enable) {
      mHandler.post(new Runnable() { @Override public void run() {
         LinearLayout ll = (LinearLayout)getActivity().findViewById(R.id.footerMenuLayout);
         for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            v.setEnabled(enable);
         }
      }});
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      M7Log.d(getClass().getSimpleName() + "#onCreateView()");
      // attachToRoot is false because the fragment manager attaches the returned view to the
      // container itself.
      View layout_view = inflater.inflate(R.layout.m777main, container, false);
      return layout_view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      M7Log.d(getClass().getSimpleName() + "#onCreate()");
      super.onCreate(savedInstanceState);
      // The options menu is offered only when the layout menu is not in use. In that case the
      // "NODE" action opens the system options menu instead of MenuDialogFragment.
      setHasOptionsMenu(!M777Env.isLayoutMenu());
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      M7Log.d(getClass().getSimpleName() + "#onActivityCreated()");
      // Unless StartActivity reports isDeploy(), the soft keyboard is kept hidden for this window.
      if (!((StartActivity)getActivity()).isDeploy()) {
         getActivity().getWindow().setSoftInputMode(
               WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
      // super runs after the soft-input change so the window mode is set before the base class
      // continues.
      super.onActivityCreated(savedInstanceState);

      // Makes the hardware volume keys adjust the music stream while this activity is in front.
      getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

      // Runs first because it fills the number panel flipper and starts the header and footer
      // height listeners before the other views are wired.
      setDataPanelView();

      mMarqueeView = new MarqueeView(getActivity());
      mPowerGaugeView = (PowerGaugeView)getActivity().findViewById(R.id.m777_power_gage_view);
      // The gauge starts out inside the layout's footer. It is taken out here, added back in
      // onResume and removed in onPause, so it is attached only while the fragment is resumed.
      if (hasPowerGaugeView()) {
         FrameLayout footerLayout = (FrameLayout)getView().findViewById(R.id.footerLayout);
         footerLayout.removeView(mPowerGaugeView);
      }

      // Created before the managers so initParlorBase at the end of this method can give it each
      // of them.
      mParlorBase = new ParlorBaseAccessor(this);


      mOptionInfo = new OptionInfo(getActivity());
      // Must follow OptionInfo creation and come before the option screen is opened, since
      // createOptionActivityIntent reads the skip types built here.
      mOptionInfo.initBonusSkipManager(getBonusCutEntries());

      mNumberLamp = new NumberLamp(getActivity());
      // Resets the shared PlayableManager singleton before this screen builds its state. onResume
      // and onStop then toggle its drawable flag.
      PlayableManager.getInstance().reset();

      Bundle bundle;
      // After the fragment is recreated, the extras saved under "intent" by onSaveInstanceState
      // are used. Otherwise the current launch intent's extras are used. setGameCount and
      // createUserData both skip a null bundle.
      if (savedInstanceState != null) {
         bundle = savedInstanceState.getBundle("intent");
      } else {
         bundle = getActivity().getIntent().getExtras();
      }
      M7Log.d(getClass().getSimpleName() + "#savedInstanceState: " + savedInstanceState);

      // Must run before initParlorBase and before onStart builds the NetworkInterface, because
      // local data replaces mGameCount with a new object.
      setGameCount(bundle);

      mUserState = createUserData(bundle);

      // The spec id defaults to 0 when the extra is missing.
      mSpecManager = new SpecManager(bundle.getInt(INTENT_VAL_NAME_SPEC, 0));

      // The item state view, spec, options and auto mode are bundled into one ItemEffectListener
      // and given to ItemManager. The ITEM menu path and the shop return rebuild this pair the
      // same way.
      ItemStateViewManager itemStateViewManager = new ItemStateViewManager((LinearLayout)getView().findViewById(R.id.itemStateView));
      mItemEffectListener = new ItemEffectListener(itemStateViewManager, mSpecManager, mOptionInfo, mAutoModeManager);
      List<Item> itemParams = (ArrayList<Item>)bundle.getSerializable(INTENT_VAL_NAME_ITEM_PARAM_ARRAY);
      // The server time defaults to 0 when absent. ItemManager gets a Handler bound to the main
      // looper.
      long serverTime = bundle.getLong(INTENT_VAL_NAME_SERVER_TIME, 0);
      mItemManager = new ItemManager(itemParams, serverTime, mItemEffectListener, new Handler(getActivity().getMainLooper()));
      mItemManager.setSpecialItemChecker(getSpecialItemChecker());

      // Bet parameters come from the item manager, so the item manager, the network interface and
      // the buy-medal dialog share one storage object.
      mBetParamsStorage = mItemManager.getBetParamsStorage();

      // With a debug network, the item manager is also registered with M777Utility for its debug
      // helpers.
      if(((StartActivity)getActivity()).getNetwork() instanceof DebugNetwork){
         M777Utility.setItemManagerForDebug(mItemManager);
      }

      // Lets the game state call onReelStateChanged, which runs actions deferred by
      // executeAfterStoppingReel.
      mGameState.setOnReelStateChangedListener(this);

      // Pachinko games get the pachinko help message manager and every other game type gets the
      // base one. Both read the same game state, auto mode and item manager.
      mHelpMessageManager = Configuration.isGamePachinko() ? new PachinkoHelpMessageManager(mGameState, mAutoModeManager,
            mItemManager) : new HelpMessageManager(mGameState, mAutoModeManager, mItemManager);
      mAutoModeManager.setOnAutoModeChangedListener(new AutoModeManager.OnAutoModeChangedListener() {
         @Override
         public void onAutoModeChanged(AutoMode changedAutoMode) {
            // Posted because auto mode can change from non-UI code. The auto icon's selected state
            // mirrors isAutoMode().
            mHandler.post(new Runnable() {
               public void run() {
                  ImageView autoModeIcon = (ImageView)getView().findViewById(R.id.m777_game_button_auto_icon);
                  autoModeIcon.setSelected(mAutoModeManager.isAutoMode());
               }
            });
         }
      });

      // Runs last, after every manager exists, because it passes each of them to the parlor base.
      // M7HallAmuseInfo then receives the filled accessor.
      initParlorBase();
      M7HallAmuseInfo.setParlorBaseAccessor(mParlorBase);

   }

   @Override
   public void onStart() {
      M7Log.d(getClass().getSimpleName() + "#onStart()");
      try {
         // createFooterMenu returns early once buttons exist, so running it on every start adds no
         // duplicates. It must come before the button lookups below, which find ids it assigns.
         createFooterMenu();

         // Pachinko shows the power gauge and the handle button and hides the push button. Slot
         // does the reverse. If neither mode is configured, neither button gets a listener.
         if (Configuration.isGamePachinko()) {
            mPowerGaugeView.setVisibility(View.VISIBLE);
            mPowerGaugeView.setFooterStateHandler(createFooterStateHandler());
            View v = getView().findViewById(R.id.m777_game_button_push_txt);
            if (v != null) {
               v.setVisibility(View.GONE);
            }
            // initHandleButton and initAnyButton find buttons by ids that createFooterMenu gave
            // the push button for pachinko or for slot.
            initHandleButton();
         } else if (Configuration.isGameSlot()) {
            mPowerGaugeView.setVisibility(View.GONE);
            View v = getView().findViewById(R.id.m777_game_button_handle_icon);
            if (v != null) {
               v.setVisibility(View.GONE);
            }
            initAnyButton();
         }

         // Options are re-read on each start so preference changes made while the screen was
         // stopped take effect.
         mOptionInfo.updateFromSharedPreferences();

         LinearLayout gameLayout = (LinearLayout)getView().findViewById(R.id.gameView);
         // The layout is empty only on the first start of this view hierarchy, so the game view,
         // data accessor, case restore and network setup run once per view.
         if (gameLayout.getChildCount() == 0) {
            View gameView = getGameView();

            gameLayout.addView(gameView, 0);

            mGameDataAccessor = getGameDataAccessor();

            mItemManager.setGameDataAccessor(mGameDataAccessor);

            Intent intent = getActivity().getIntent();
            String caseData;
            // Case data comes from the launch extra, unless the local-data flag is set. In that
            // case it comes from the copy saved by ParlorBaseAccessor.
            if (!intent.getBooleanExtra(INTENT_VAL_NAME_FLAG_LOCAL_DATA, false)) {
               caseData = intent.getStringExtra(INTENT_VAL_NAME_CASE_INFO);
            } else {
               caseData = ParlorBaseAccessor.getSaveCaseData(getActivity());
            }
            // The case data is restored before the parlor base gets the accessor, so code reached
            // through the parlor base sees the restored state.
            mGameDataAccessor.restoreCaseData(caseData);
            mParlorBase.setGameDataAccessor(mGameDataAccessor);

            mItemManager.setOnItemUsedListener(getOnItemUsedListener());

            // One NetworkInterface shares the game count, user state, data accessor and bet
            // storage. It is stored on StartActivity, which the menu and result handlers use, and
            // on the parlor base.
            NetworkInterface network = new NetworkInterface(
                  getActivity(),
                  ((StartActivity)getActivity()).getNetwork(),
                  mGameCount,
                  mUserState,
                  mGameDataAccessor,
                  mBetParamsStorage);
            ((StartActivity)getActivity()).setNetworkAccessor(network);
            mParlorBase.setNetworkAccessor(network);

            if(M777Env.isDebug()){
               DebugInfoDialog.init(getActivity(), mSpecManager, mGameCount);
            }
         }
         // Runs on every start, re-attaching listeners. The flip animations inside are built only
         // once.
         initButtons();
         refreshFooterMenuButtonMargin();

      } catch (Exception e) {
         M7Log.e(e);
         AppliInsideErrorDialogFragment.newInstance().show(getFragmentManager(), "error_dialog");
      }
      M7Log.d("hasMarqueeView(): " + hasMarqueeView());
      // Adds the marquee at index 1 of its frame unless it is already a child. onStop removes it,
      // so it is attached only while started.
      if (!hasMarqueeView()) {
         ((FrameLayout)getView().findViewById(R.id.marqueeAnditemStateLayout)).addView(mMarqueeView, 1);
      }
      super.onStart();
      // Called after super.onStart, and paired with mMarqueeView.onStop in onStop.
      mMarqueeView.onStart();
   }

   @Override
   public void onResume() {
      M7Log.d(getClass().getSimpleName() + "#onResume()");
      super.onResume();

      // On the first resume the welcome dialog is shown. Its callback makes the screen touchable
      // and passes the dialog to the subclass's dismiss listener, if one is set.
      if (mIsFirstLaunch) {
         mIsFirstLaunch = false;

         String message = getActivity().getIntent().getStringExtra(INTENT_VAL_NAME_WELCOME_MESSAGE);
         M7HallAmuseInfo.setMachineName(getResources().getString(R.string.app_name));
         String title = getActivity().getIntent().getStringExtra(INTENT_VAL_NAME_WELCOME_DIALOG_TITLE);
         final FragmentManager manager = getFragmentManager();
         final WelcomeDialogFragment dialog = WelcomeDialogFragment.newInstance(this, title, message);
         // Callbacks are pooled by dialog id, and one is added only when the pool has none for
         // this id. onDestroy removes this entry so the next fragment registers a callback bound
         // to itself.
         if (!dialog.isCallbackRegistered(dialog.getDialogID())) {
            dialog.setCallback(new M7DialogCallback() {
               @Override public boolean call(M7DefaultDialogFragment dialog, int witch) {
                  mIsTouchable = true;
                  DialogInterface.OnDismissListener listener = getWelcomeDialogClosedListener();
                  if (listener != null) {
                     listener.onDismiss(dialog.getDialog());
                  }
                  return true;
               }
            });
         }
         dialog.show(manager, "dialog");
      } else {
         ((StartActivity)getActivity()).mNetwork.setRequest(
            new AppliCheckRequestParams(
                  RequestParams.getProtocolVersion(),
                  getActivity().getPackageName()),
            new INetworkListener() {
               @Override
               public void onResponse(RequestId req, List<String> param) {}},
               new NetworkErrorDialogListener(
                     getActivity(),
                     ((StartActivity)getActivity()).mNetwork));

         ((StartActivity)getActivity()).mNetwork.setRequest(
            new CaseInfoRequestParams(),
            new NetworkDialogWaitHandler(getActivity()),
            new INetworkListener() {
               @Override
               public void onResponse(RequestId req, List<String> param) {
                  CaseInfoDto dto = Parser.parseCaseInfoResponse(param);
                  mUserState.setDollar(dto.getDollar());
               }},
               new NetworkErrorDialogListener(
                     getActivity(),
                     ((StartActivity)getActivity()).mNetwork));
      }

      // Re-attaches the gauge at index 0 of the footer, below the other children, after
      // onActivityCreated or onPause removed it.
      if (!hasPowerGaugeView()) {
         FrameLayout footerLayout = (FrameLayout)getView().findViewById(R.id.footerLayout);
         footerLayout.addView(mPowerGaugeView, 0);
      }

      // Drawing is allowed while the screen is in front. onStop sets it back to false.
      PlayableManager.getInstance().setDrawable(true);

      // Flushes the shared image resource cache on every resume.
      M777ImageResource.flush();

   }

   @Override
   public void onPause() {
      super.onPause();
      M7Log.d(getClass().getSimpleName() + "#onPause()");
      // Detaches the gauge so it is only in the footer while resumed. The membership check avoids
      // removing a view that is absent.
      if (hasPowerGaugeView()) {
         FrameLayout footerLayout = (FrameLayout)getView().findViewById(R.id.footerLayout);
         footerLayout.removeView(mPowerGaugeView);
      }
   }

   @Override
   public void onStop() {
      M7Log.d(getClass().getSimpleName() + "#onStop()");
      super.onStop();

      // Stops drawing first, before the marquee is taken down.
      PlayableManager.getInstance().setDrawable(false);

      M7Log.d("hasMarqueeView(): " + hasMarqueeView());
      if (hasMarqueeView()) {
         FrameLayout marqueeAnditemStateLayout = (FrameLayout)getView().findViewById(R.id.marqueeAnditemStateLayout);
         marqueeAnditemStateLayout.removeView(mMarqueeView);
      }
      mMarqueeView.onStop();
   }

   @Override
   public void onDestroy() {
      M7Log.d(getClass().getSimpleName() + "#onDestroy()");
      // Releases the gauge before the fragment goes away. The welcome and short-balance dialog
      // callbacks are removed next.
      mPowerGaugeView.onDestroy();
      // The callbacks of these dialogs close over this fragment; the next main fragment registers its own.
      M7DialogCallbackPool.remove(M7DialogIDs.WELCOME);
      M7DialogCallbackPool.remove(M7DialogIDs.SHORT_MOBADOLLAR);
      super.onDestroy();
   }

   /**
    * The handle button is shown pressed for gauge modes 1 and 3 and unpressed for any other mode
    * the gauge reports.
    */
   private PowerGaugeView.FooterStateHandler createFooterStateHandler() {
      return new PowerGaugeView.FooterStateHandler() {
         @Override public void onModeChanged(int mode) {
            ImageView handleButton = (ImageView)getView().findViewById(R.id.m777_game_button_handle_icon);
            handleButton.setPressed(mode == 1 || mode == 3);
         }};
   }

   /**
    * A null bundle leaves the default GameCount. With server data, a fresh SlumpData is built from
    * the slump string and each counter defaults to 0 when its extra is missing. With local data,
    * the whole object is replaced by the saved one.
    */
   private void setGameCount(Bundle intent) {
      if (intent != null) {

         if (!intent.getBoolean(INTENT_VAL_NAME_FLAG_LOCAL_DATA, false)) {
            SlumpData slumpData = new SlumpData();
            mGameCount.setSlumpData(slumpData);
            slumpData.addGraphInfo(intent.getString(INTENT_VAL_NAME_SLUMP_DATA));

            mGameCount.setMyTotalCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_ROTATE, 0));
            mGameCount.setMyBigBonusCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_BONUS, 0));
            mGameCount.setMyRegularBonusCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_BONUSC, 0));
            mGameCount.setMyAssistTimeCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_AT, 0));
            mGameCount.setChainCount(intent.getInt(INTENT_VAL_NAME_CASE_CHAIN, 0));
            mGameCount.setMyPachinkoBonusCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_PACHINKO_BONUS, 0));
            mGameCount.setMyKakuhenBonusCount(intent.getInt(INTENT_VAL_NAME_USER_CASE_KAKUHEN_BONUS, 0));

         } else {
            mGameCount = ParlorBaseAccessor.getSaveGameCount(getActivity());
            M7Log.d("load GameCount.toString:" + mGameCount.toString());
         }
      }
   }

   /**
    * Server data fills a new UserState from the extras, with defaults of false and 0. Local data
    * loads the saved state and calls adjustRoundBall on it. A null bundle returns an empty
    * UserState.
    */
   private UserState createUserData(Bundle intent) {
      UserState userData = new UserState();

      if (intent != null) {
         if (!intent.getBoolean(INTENT_VAL_NAME_FLAG_LOCAL_DATA, false)) {
            userData.setMuid(intent.getString("m777_mobage_user_id"));
            userData.setTutorial(intent.getBoolean(INTENT_VAL_NAME_TUTORIAL, false));
            userData.setTutorialChapter(intent.getInt(INTENT_VAL_NAME_TUTORIAL_CHAPTER, 0));
            userData.setNewbie(intent.getBoolean(INTENT_VAL_NAME_NEWBIE, false));
            userData.setAppSpec(intent.getInt(INTENT_VAL_NAME_APP_SPEC, 0));
            userData.setDollar(intent.getLong(INTENT_VAL_NAME_MOBA_DOLLAR, 0));
            userData.setTotalPurchaseCoin(intent.getInt(INTENT_VAL_NAME_USER_CASE_MEDAL, 0));
            userData.setBall(intent.getInt(INTENT_VAL_NAME_MEDAL, 0));
         } else {
            userData = ParlorBaseAccessor.getSaveUserState(getActivity());

            userData.adjustRoundBall();
         }

         // Set in both branches, so a locally restored user still takes the sound pack state from
         // the current bundle.
         userData.setSoundPackState((SoundPackState)intent.getSerializable(INTENT_VAL_NAME_SOUNDPACK));
      }
      return userData;
   }

   /**
    * Gives every shared object to the parlor base. The remaining-count controller is the only one
    * created here, wrapping the remaining count layout.
    */
   private void initParlorBase() {
      mParlorBase.setUserState(mUserState);
      mParlorBase.setGameCount(mGameCount);
      mParlorBase.setAutoModeManager(mAutoModeManager);
      mParlorBase.setItemManager(mItemManager);
      mParlorBase.setOptionInfo(mOptionInfo);
      mParlorBase.setGameState(mGameState);
      mParlorBase.setSpecManager(mSpecManager);
      mParlorBase.setHelpMessageManager(mHelpMessageManager);
      mParlorBase.setNumberLamp(mNumberLamp);
      mParlorBase.setPowerGaugeView(mPowerGaugeView);
      mParlorBase.setRemainingCountView(new RemainingCountViewController((LinearLayout)getView().findViewById(R.id.remainingCountLayout)));
   }

   /**
    * Chooses compact or normal artwork and info layouts from isCompactDataPanelMode. It refills
    * the number panel flipper and arms one-shot height measurement for the header and footer.
    */
   private void setDataPanelView() {
      final WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
      final DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      ImageView bgView = ((ImageView)getView().findViewById(R.id.info_bg));

      if (isCompactDataPanelMode()) {
         bgView.setImageResource(R.drawable.date_metal_bg01_compact);
      } else {
         M777ImageView.setImageResource(bgView, "date_metal_bg01");
      }

      ViewFlipper infoFlipper = (ViewFlipper)getView().findViewById(R.id.number_panel_view_flipper);
      // Clearing first keeps a repeated call from stacking extra pages.
      infoFlipper.removeAllViews();
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      View v1, v2;
      if (isCompactDataPanelMode()) {
         v1 = inflater.inflate(R.layout.m777_info_all_compact, null);
         v2 = inflater.inflate(R.layout.m777_info_all_my_compact, null);
      } else {
         v1 = inflater.inflate(R.layout.m777_info_all, null);
         v2 = inflater.inflate(R.layout.m777_info_all_my, null);
      }
      infoFlipper.addView(v1);
      infoFlipper.addView(v2);

      // A plain View is added as the third flipper child. showNext and showPrevious cycle through
      // all three children, this one included.
      View ll = new View(getActivity());
      ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, v1.getHeight() * dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
      infoFlipper.addView(ll);

      // Measured only while the height is still 0. The listener stores the height after the first
      // layout pass, then removes itself using the JELLY_BEAN-and-later method name or the older
      // deprecated one.
      if (mHeaderHeight == 0) {
         final View target_view = getView().findViewById(R.id.headerDataPanelFrameLayout);
         final ViewTreeObserver vto = target_view.getViewTreeObserver();
         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
               mHeaderHeight = target_view.getHeight();
               M7Log.d("Header Height Decided. : " + mHeaderHeight);

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                  vto.removeOnGlobalLayoutListener(this);
               } else {
                  vto.removeGlobalOnLayoutListener(this);
               }
            }
         });
      }

      // Same one-shot measurement for the footer frame, feeding getFooterHeight.
      if (mFooterHeight == 0) {
         final View target_view = getView().findViewById(R.id.footerLayout);
         final ViewTreeObserver vto = target_view.getViewTreeObserver();
         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
               mFooterHeight = target_view.getHeight();
               M7Log.d("Footer Height Decided. : " + mFooterHeight);

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                  vto.removeOnGlobalLayoutListener(this);
               } else {
                  vto.removeGlobalOnLayoutListener(this);
               }
            }
         });
      }

   }


   private void initButtons() {
      // Animations are built once. The listeners below are re-created on each call and replace the
      // earlier ones.
      initFlipperAnimations();
      final ViewFlipper infoFlipper = (ViewFlipper)getView().findViewById(R.id.number_panel_view_flipper);
      final View arrow_right = getActivity().findViewById(R.id.panel_arrow_right);
      final View arrow_left = getActivity().findViewById(R.id.panel_arrow_left);
      // Turns horizontal flings on the panel into arrow clicks. Example: dx 120, dy 30 and
      // velocityX 800 clicks the right arrow, so showPrevious runs. Flings while the panel is slid
      // away are ignored.
      final GestureDetector ges = new GestureDetector(getActivity(),new GestureDetector.SimpleOnGestureListener(){
         @Override
         public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
            float mx = e2.getX()-e1.getX();
            float my = e2.getY()-e1.getY();
            float dx=Math.abs(mx);
            float dy=Math.abs(my);
            M7Log.d("GestureDetector onFling: mx="+mx+", my="+my+", dx="+dx+", dy="+dy+", velocityX="+velocityX+", velocityY="+velocityY);
            if(datapanelSwitchStatus == DATAPANEL_APPEAR){
               if(dx > dy){
                  if(velocityX > 0){

                     arrow_right.performClick();
                  }else{
                     arrow_left.performClick();
                  }
               }
            }
            return true;
         }
      });

      infoFlipper.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {

            // Every event is passed to the detector and true is returned, so the flipper receives
            // the whole gesture from DOWN onward. Without the DOWN, the detector cannot report a
            // fling.
            ges.onTouchEvent(event);

            return true;
         }});

      arrow_left.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The left arrow slides the current page out to the left and the next page in from the
            // right, then nudges the arrow with its move animation.
            infoFlipper.setInAnimation(m_inFromRight);
            infoFlipper.setOutAnimation(m_outToLeft);
            infoFlipper.showNext();
            arrow_left.startAnimation(mArrowLeftMove);
            // The lamp's forced-update flag is set to 3 only when it is 0, so a count already
            // pending is not restarted.
            if (mNumberLamp.m_forcedUpdateFlag == 0)
               mNumberLamp.m_forcedUpdateFlag = 3;
         }
      });

      arrow_right.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Mirror of the left arrow: the page slides out to the right and the previous page
            // comes in from the left.
            infoFlipper.setInAnimation(m_inFromLeft);
            infoFlipper.setOutAnimation(m_outToRight);
            infoFlipper.showPrevious();
            arrow_right.startAnimation(mArrowRightMove);
            if (mNumberLamp.m_forcedUpdateFlag == 0)
               mNumberLamp.m_forcedUpdateFlag = 3;
         }
      });

      View switcher = getView().findViewById(R.id.data_panel_switch);
      // The switch button works only when enableDatapanelSwitching is true; otherwise it is
      // hidden. datapanelSwitching itself also returns early when switching is disabled.
      if(enableDatapanelSwitching()){
         switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               datapanelSwitchingFromTouch();
            }
         });
      }else{
         switcher.setVisibility(View.GONE);
      }
   }

   private void initHandleButton() {
      ImageView handleButton = (ImageView)getView().findViewById(R.id.m777_game_button_handle_icon);
      // Each ACTION_DOWN on the handle advances the power gauge mode. Returning false lets the
      // view's own touch handling continue.
      handleButton.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) { mPowerGaugeView.changeMode(); }
            return false;
         }
      });
   }

   private void initAnyButton() {
      ImageView anyButton = (ImageView)getView().findViewById(R.id.m777_game_button_push_txt);


      // Tracks a single pointer so that one press fires onAnyButton once and one release fires
      // onAnyButtonReleased once. down and pointerId together describe the press in progress.
      anyButton.setOnTouchListener(new View.OnTouchListener() {
         private boolean down = false;
         private Rect rect = new Rect();
         private final int INVALID_ID = -1;
         private int pointerId = INVALID_ID;

         @Override
         public boolean onTouch(View v, MotionEvent e) {
            final int action = e.getAction();
            // The action bits give the index of the pointer that changed, and the masked action
            // gives the event kind without that index.
            final int pointer_index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointer_count = e.getPointerCount();
            final int masked_action = action & MotionEvent.ACTION_MASK;

            // Moves while no pointer is tracked are left unhandled by returning false.
            if (masked_action == MotionEvent.ACTION_MOVE && pointerId == INVALID_ID) {
               return false;
            }

            switch (masked_action) {
               case MotionEvent.ACTION_DOWN:
               case MotionEvent.ACTION_POINTER_DOWN:
                  // A press starts only when no pointer is tracked and exactly one finger is down.
                  // ACTION_POINTER_DOWN always comes with two or more pointers, so in practice
                  // only ACTION_DOWN starts a press.
                  if (pointerId == INVALID_ID && pointer_count == 1) {
                     onAnyButton();
                     down = true;
                     pointerId = e.getPointerId(pointer_index);
                     // The view-local drawing rect is kept so the moves below can test whether the
                     // tracked finger is still over the button.
                     v.getDrawingRect(rect);
                     v.setPressed(true);
                     return true;
                  }
                  break;
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_POINTER_UP:
                  // A release counts only for the same pointer id that pressed. Lifting another
                  // finger is ignored.
                  if (pointerId != INVALID_ID && down && pointerId == e.getPointerId(pointer_index)) {
                     onAnyButtonReleased();
                     down = false;
                     pointerId = INVALID_ID;
                     v.setPressed(false);
                     // performClick runs after the pressed state is cleared, so click listeners
                     // and accessibility see a normal click.
                     v.performClick();
                     return true;
                  }
                  break;
               case MotionEvent.ACTION_MOVE:
                  if (pointerId != INVALID_ID && down) {
                     for (int index = 0; index < pointer_count; ++index) {
                        if (pointerId == e.getPointerId(index)) {
                           // A finger outside the rect cancels the press only once the view is no
                           // longer marked pressed. The loop stops at the tracked pointer.
                           if (!rect.contains((int)e.getX(index), (int)e.getY(index))) {
                              if (!v.isPressed()) {
                                 onAnyButtonCancelled();
                                 down = false;
                                 pointerId = INVALID_ID;
                              }
                           }
                           break;
                        }
                     }
                  }
                  break;
               default: break;
            }

            // Catch-all: if a press is still tracked but the view lost its pressed state, the
            // press is treated as cancelled. This also covers ACTION_CANCEL, which falls into the
            // default branch.
            if (down && !v.isPressed()) {
               onAnyButtonCancelled();
               down = false;
               pointerId = INVALID_ID;
               return true;
            }

            return false;
         }
      });

      // Returns false, so the long click is not reported as consumed.
      anyButton.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            onAnyButtonLongClick();
            return false;
         }
      });
   }

   /**
    * Hook called after the item list is checked and before usable flags are updated and the item
    * screen is started.
    */
   protected void prepareStartItemListActivity() {
   }

   /**
    * With items in hand, the list is refreshed and sent to the item screen under "items". With
    * none, a NO_ITEM dialog is posted instead.
    */
   private void onItemButtonClicked() {
      if (!mItemManager.hasNoItem()) {
         mItemManager.checkItemList();
         prepareStartItemListActivity();
         mItemManager.updateUsable();

         Intent intent = new Intent(getActivity(), getItemListActivity());
         // The cast requires getMyItemList to return an ArrayList, since the list travels as a
         // Serializable extra.
         intent.putExtra("items", (ArrayList<Item>)mItemManager.getMyItemList());
         startActivityForResult(intent, REQUEST_CODE_ITEM_ACTIVITY);
      } else {
         mHandler.post(new Runnable() { @Override public void run() {
            M7DefaultDialogFragment dialog = M7DefaultDialogFragment.newInstance(MainFragment.this, M7DialogIDs.NO_ITEM);
            dialog.setTitle("アイテムを持っていません");
            dialog.setPositiveButton("OK");
            dialog.commit();
            dialog.show(getFragmentManager(), "dialog");
         }});
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      M7Log.d("MainActivity#onActivityResult()");
      M7Log.d("requestCode: " + requestCode + ", resultCode: " + resultCode);

      // Any item result other than cancel makes the screen untouchable until the chosen item flow
      // finishes.
      if (requestCode == REQUEST_CODE_ITEM_ACTIVITY) {
         if (resultCode != Activity.RESULT_CANCELED) {
            mIsTouchable = false;
         }
         // Once-skip items are applied locally. Standard items go to the server through
         // requestUseItem, and the response is applied here.
         if (resultCode == ItemListActivity.RESULT_ONCE_SKIP_ITEM) {
            int itemId = intent.getIntExtra("intent_retval_name_use_item_id", 0);
            mItemManager.useOnceSkipItem(itemId);

         } else if (resultCode == ItemListActivity.RESULT_STANDARD_ITEM) {
            final int itemId = intent.getIntExtra("intent_retval_name_use_item_id", 0);

            ((StartActivity)getActivity()).getNetworkAccessor().requestUseItem(
                  itemId,
                  new NetworkDialogWaitHandler(getActivity()),
                  new INetworkListener() {
                     @Override
                     public void onResponse(RequestId req, List<String> param) {
                        UseItemDto dto = Parser.parseUseItemResponse(param);
                        long serverTime = dto.getServerTime();

                        final String cheatParameter = dto.getCheatParameter();
                        // A bonus-up starts only when the response's cheat parameter differs from
                        // the stored one and is neither null nor "-1,0,0".
                        if(!mItemManager.getCheatParameter().equals(dto.getCheatParameter())
                              && !(cheatParameter == null || cheatParameter.equals("-1,0,0"))){
                           M7Log.d("MainFragment#getCheatParameter() : " + cheatParameter);
                           mGameDataAccessor.startBonusUpItem(dto.getCheatParameter());
                        }

                        mItemManager.useItem(itemId, serverTime);
                        // The new parameter is stored unless a bonus-up is running and the
                        // response carries "-1,0,0", so the running bonus-up keeps its parameter.
                        if (!mItemManager.isBonusUpUsing()
                              || mItemManager.isBonusUpUsing() && !cheatParameter.equals("-1,0,0")) {
                           mItemManager.setCheatParameter(cheatParameter);
                        }

                        Item item = mItemManager.findItem(itemId);
                        item.getFuncId();
                        // Special non-stop items switch to ITEM_AUTO and plain non-stop items to
                        // NORMAL_AUTO. A bonus-skip item resets the option's skip type.
                        if (mItemManager.isSpNonStopItem(item)) {
                           mAutoModeManager.setAutoMode(AutoMode.ITEM_AUTO);
                        }
                        if (mItemManager.isNonStopItem(item)) {
                           mAutoModeManager.setAutoMode(AutoMode.NORMAL_AUTO);
                        }
                        if (mItemManager.isBonusSkipItem(item)) {
                           mOptionInfo.initBonusSkipType();
                        }

                        // Touch is restored only here, on a successful response.
                        mIsTouchable = true;
                     }},
                     new NetworkErrorDialogListener(
                           getActivity(),
                           ((StartActivity)getActivity()).getNetwork()));

         }

      } else if (requestCode == REQUEST_CODE_OPTION_ACTIVITY) {
         // The option screen writes shared preferences, so they are re-read on return.
         mOptionInfo.updateFromSharedPreferences();

      } else if (requestCode == REQUEST_CODE_SHOP_ACTIVITY) {
         // The shop returns the new balance under "mobadollar", which is narrowed to int before
         // setDollar. A regular request then gives a server time, and an item list request
         // rebuilds the item manager with it. One wait handler, started by hand, spans both
         // requests.
         if (intent != null && intent.hasExtra("mobadollar") ) {
            long mobadollar = intent.getLongExtra("mobadollar", 0);
            mUserState.setDollar((int)mobadollar);
            mIsTouchable = false;
            final NetworkDialogWaitHandler dialogWaitHandler = new NetworkDialogWaitHandler(getActivity());
            dialogWaitHandler.start();
            ((StartActivity)getActivity()).getNetworkAccessor().doRegularRequest(new INetworkListener() {
               @Override
               public void onResponse(RequestId req, List<String> param) {
                  RegularRequestDto regularDto = Parser.parseRegularResponse(param);
                  M7Log.d(getClass().getSimpleName()+"#regularDto: " + regularDto);
                  final long serverTime = regularDto.getServerTime();
                  ((StartActivity)getActivity()).getNetwork().setRequest(
                        new ItemListRequestParams(),
                        dialogWaitHandler,
                        new INetworkListener() {
                           @Override
                           public void onResponse(RequestId req, List<String> param) {
                              List<Item> itemListParamArray = Parser.parseItemListResponse(param);
                              ItemStateViewManager itemStateViewManager = new ItemStateViewManager((LinearLayout)getView().findViewById(R.id.itemStateView));

                              mItemEffectListener = new ItemEffectListener(itemStateViewManager, mSpecManager, mOptionInfo, mAutoModeManager);
                              mItemManager.init(itemListParamArray, serverTime, mItemEffectListener, new Handler(getActivity().getMainLooper()));
                              mIsTouchable = true;
                           }

                        },
                        new NetworkErrorDialogListener(
                              getActivity(),
                              ((StartActivity)getActivity()).getNetwork()));
               }
            });
         } else {
            // Returning from the shop without a balance extra only restores touch.
            mIsTouchable = true;
         }
      }

      // Called for every request code, including the activity codes above, so those must not equal
      // a dialog id handled there.
      processDialogResult(requestCode, resultCode, intent);

      Timer timer = new Timer(true);
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
         }
      }, 100);

   }

   // The result is the dialog button: 0 positive, 1 neutral, 2 negative.
   protected void processDialogResult(int requestCode, int result, final Intent intent) {


      // Each block below checks one dialog id. Dialog ids are distinct, so at most one block acts
      // per call.
      M7Log.d("processDialogResult request:" + requestCode + ", result:" + result);
      // Example: a dialog that reports 2 sets only isNegative; any other value sets none of the
      // three flags.
      boolean isPositive = result == 0;
      boolean isNegative = result == 2;
      boolean isNeutral = result == 1;
      final Activity activity = getActivity();

      // Closing the welcome dialog through this path passes null to the dismiss listener, while
      // the pooled callback in onResume passes the real dialog.
      if (requestCode == M7DialogIDs.WELCOME && isPositive) {
         mIsTouchable = true;
         DialogInterface.OnDismissListener listener = getWelcomeDialogClosedListener();
         if (listener != null) {
            listener.onDismiss(null);
         }
      }

      // Buy medal: positive turns on auto exchange and buys, neutral buys once without changing
      // that setting, and negative clears the buy-requesting state and stops auto play if it is
      // running.
      if (requestCode == M7DialogIDs.BUY_MEDAL ) {
         if (isPositive) {
            mOptionInfo.setAutoExchange(true);
            ((StartActivity)getActivity()).getNetworkAccessor().requestBuy();
         }
         if (isNeutral) {
            ((StartActivity)getActivity()).getNetworkAccessor().requestBuy();
         }
         if (isNegative) {
            ((StartActivity)getActivity()).getNetworkAccessor().setBuyRequesting(false);
            if (mAutoModeManager.isAutoMode()) {
                mAutoModeManager.setAutoMode(AutoMode.STOP);
            }
         }
      }

      // Short balance: positive with isNoneShop (true by default) sends a rest request and reopens
      // the town in launch mode 1. Otherwise it opens the item shop, whose result returns as
      // REQUEST_CODE_SHOP_ACTIVITY. Neutral opens the finish dialog marked as coming from this
      // dialog.
      if (requestCode == M7DialogIDs.SHORT_MOBADOLLAR ) {
         if (isPositive) {
            if (isNoneShop()) {
               final Handler handler = new Handler();
               ((StartActivity)getActivity()).getNetworkAccessor().requestRest(new INetworkListener() {
                  @Override
                  public void onResponse(RequestId req, List<String> param) {
                     NanaSystemPreferences.setBootinfoNormalityFinish(getActivity());
                     handler.post(new Runnable() { @Override public void run() {
                        Intent new_intent = M777Utility.createTownActivityIntent(1, "", getActivity());
                        getActivity().startActivity(new_intent);
                        getActivity().finish();
                     }});
                  }});
            } else {
               Intent new_intent = new Intent(getActivity(), ItemShopActivity.class);
               startActivityForResult(new_intent, REQUEST_CODE_SHOP_ACTIVITY);
            }
         }
         if (isNeutral) {
            FinishDialogFragment.newInstance(this, true).show(getFragmentManager(), "dialog");
         }
      }

      if (requestCode == M7DialogIDs.REST ) {
         if (isPositive) {
            // The Handler is created on the calling thread, so the follow-up dialog is shown there
            // after the network response.
            final Handler handler = new Handler();
            ((StartActivity)getActivity()).getNetworkAccessor().requestRest(new INetworkListener() {
               @Override
               public void onResponse(RequestId req, List<String> param) {
                  // After the rest succeeds, a normal finish is recorded and the network accessor
                  // is reset. Then the activity is marked finishing and the home-or-shop choice is
                  // offered.
                  NanaSystemPreferences.setBootinfoNormalityFinish(getActivity());
                  ((StartActivity) getActivity()).getNetworkAccessor().reset();
                  handler.post(new Runnable() {
                     @Override public void run() {
                        ((StartActivity) getActivity()).setFinish(true);
                        GoMyHouseOrShopDialogFragment.newInstance(MainFragment.this).show(getFragmentManager(), "dialog");
                     }
                  });
               }
            });
         }
         // Declining the rest only restores touch.
         if (isNegative) {
            mIsTouchable = true;
         }
      }

      if (requestCode == M7DialogIDs.FINISH ) {
         if (isPositive) {
            // On success, the result URL goes to the town-or-logout dialog, which hands it back
            // through this method as the "url" extra.
            M777Utility.finishGame(getActivity(), ((StartActivity)getActivity()).getNetworkAccessor(), new M777Utility.OnFinishSuccessListener() {
               @Override
               public void OnFinishSuccess(String resultUrl) {
                  GoTownOrLogoutDialogFragment.newInstance(MainFragment.this, resultUrl).show(getFragmentManager(), "dialog");
               }
            });
         }
         if (isNegative) {
            // The "fromShort" extra, set when the short-balance dialog opened the finish dialog,
            // sends a declined finish back to the short-balance dialog. Otherwise touch is
            // restored. This branch needs a non-null intent with extras.
            if (intent.getExtras().getBoolean("fromShort", false)) {
               showShortMobadollarDialog();
            } else {
               mIsTouchable = true;
            }
         }
      }

      if (requestCode == M7DialogIDs.GO_MYHOUSE_OR_SHOP) {
         // Positive maps to launch mode 1 and negative to 3. -1 means no launch. Example: negative
         // starts the town with mode 3, or the download intent if no town app is present, and then
         // finishes.
         int launchMode = -1;
         if (isPositive) {
            launchMode = 1;
         }
         if (isNegative) {
            launchMode = 3;
         }
         if (launchMode != -1) {
            if (M777Utility.hasTown(activity)) {
               Intent new_intent = M777Utility.createTownActivityIntent(launchMode, "", activity);
               activity.startActivity(new_intent);
            } else {
               activity.startActivity(M777Utility.createTownAppDownloadUrlIntent());
            }
            activity.finish();
         }
         // Neutral goes to a town floor without finishing this activity.
         if (isNeutral) {
            M777Utility.startTownActivityGoToFloor(activity);
         }
      }

      if (requestCode == M7DialogIDs.GO_TOWN_OR_LOGOUT) {
         if (isPositive) {
            // With a town app, the result URL is sent both as a launch argument and as the
            // "result_url" extra. Without one, the download intent is opened. Either way the
            // activity finishes.
            if (M777Utility.hasTown(activity)) {
               String resultUrl = intent.getExtras().getString("url");
               Intent new_intent = M777Utility.createTownActivityIntent(2, resultUrl, activity);
               new_intent.putExtra("result_url", resultUrl);
               activity.startActivity(new_intent);
               activity.finish();
            } else {
               activity.startActivity(M777Utility.createTownAppDownloadUrlIntent());
               activity.finish();
            }
         }
         if (isNegative) {
            // Uses the SDK's logout dialog. On success, a loading fragment is removed if present;
            // otherwise the main fragment is removed, the town starts in mode 0 if installed, and
            // the activity finishes. Cancel shows this dialog again with the same URL.
            Mobage.showLogoutDialog(new Mobage.OnLogoutComplete() {
               @Override
               public void onSuccess() {
                  M7Log.d("showLogoutDialog#onSuccess()");
                  FragmentManager fm = getFragmentManager();
                  if (fm.findFragmentByTag(StartActivity.FragmentState.LOADING_FRAGMENT.toString()) != null) {
                     FragmentTransaction transaction= fm.beginTransaction();
                     Fragment fragment = fm.findFragmentByTag(StartActivity.FragmentState.LOADING_FRAGMENT.toString());
                     transaction.remove(fragment);
                     transaction.commit();
                  } else if (fm.findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString()) != null) {
                     FragmentTransaction transaction= fm.beginTransaction();
                     Fragment fragment = fm.findFragmentByTag(StartActivity.FragmentState.MAIN_FRAGMENT.toString());
                     transaction.remove(fragment);
                     transaction.commit();
                     if (M777Utility.hasTown(activity)) {
                        activity.startActivity(M777Utility.createTownActivityIntent(0, "", activity));
                     }
                     activity.finish();
                  }
               }
               @Override
               public void onCancel() {
                  String resultUrl = intent.getExtras().getString("url");
                  GoTownOrLogoutDialogFragment.newInstance(MainFragment.this, resultUrl).show(getFragmentManager(), "dialog");
               }
            });

         }
         if (isNeutral) {
            M777Utility.startTownActivityGoToFloor(activity);
         }
      }

      if (requestCode == M7DialogIDs.APP_JUMP) {
         if (isPositive) {
            final Handler handler = new Handler();
            ((StartActivity)getActivity()).getNetworkAccessor().requestRest(new INetworkListener() {
               @Override
               public void onResponse(RequestId req, List<String> param) {
                  NanaSystemPreferences.setBootinfoNormalityFinish(getActivity());
                  handler.post(new Runnable() {
                     @Override public void run() {
                        ((StartActivity) getActivity()).setFinish(true);
                        String scheme = intent.getExtras().getString("scheme");
                        Intent new_intent;
                        if (scheme == null) {
                           new_intent = M777Utility.createTownActivityIntent(1, "", activity);
                        } else {
                           Uri uri = Uri.parse(scheme + "://");
                           new_intent = new Intent(Intent.ACTION_VIEW, uri);
                        }
                        new_intent.putExtra("app_jump_url", intent.getExtras().getString("url"));
                        M777Utility.killTownTask(activity);
                        activity.startActivity(new_intent);
                     }
                  });
               }
            });
         }
      }
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
   }

   /**
    * Dispatches on the part's action string. Actions that open dialogs over play wait for the
    * reels through executeAfterStoppingReel, while activity launches start at once.
    */
   public void menuSelected(final MenuParts selectedParts) {
      switch (selectedParts.getAct()) {

         case "HOWTOPLAY" : {
            Intent intent = new Intent(getActivity(), getTutorialActivity());
            intent.putIntegerArrayListExtra("layouts", (ArrayList<Integer>)getTutorialLayouts());
            startActivityForResult(intent, REQUEST_CODE_PLAY_ACTIVITY);
            break;
         }


         case "OPTION" : {
            Intent intent = createOptionActivityIntent();
            startActivityForResult(intent, REQUEST_CODE_OPTION_ACTIVITY);
            break;
         }

         case "ITEM" : {
            // ITEM waits for the reels, then on the main thread either opens the list directly on
            // a debug network or first reloads the item list from the server. The reload uses the
            // parlor base's last server time and rebuilds the effect listener the same way as
            // onActivityCreated.
            MainFragment.this.executeAfterStoppingReel(new Function<Void, Void>() { @Override public Void apply(Void input) {
               mHandler.post(new Runnable() { @Override public void run() {
                  if (M777Utility.isDebugable()
                        && ((StartActivity)getActivity()).getNetwork() instanceof DebugNetwork) {
									  onItemButtonClicked();
								  return;
								}

							 ((StartActivity)getActivity()).getNetwork().setRequest(
										new ItemListRequestParams(),
										new NetworkDialogWaitHandler(getActivity()),
										new INetworkListener() {
											@Override
											public void onResponse(RequestId req, List<String> param) {
												List<Item> itemListParamArray = Parser.parseItemListResponse(param);
												ItemStateViewManager itemStateViewManager = new ItemStateViewManager((LinearLayout)getView().findViewById(R.id.itemStateView));

												mItemEffectListener = new ItemEffectListener(itemStateViewManager, mSpecManager, mOptionInfo, mAutoModeManager);
												mItemManager.init(itemListParamArray, mParlorBase.getLastServerTime(), mItemEffectListener,
														new Handler(getActivity().getMainLooper()));
												mIsTouchable = true;
												onItemButtonClicked();
											}
										},
										new NetworkErrorDialogListener(
														getActivity(),
														((StartActivity)getActivity()).getNetwork()));
							}});
							return null;
						}});
            break;
         }

         case "AUTO" : {

            // Toggle: running auto play stops. Otherwise ITEM_AUTO is used while a special
            // non-stop item is active, else NORMAL_AUTO. The help message manager is told either
            // way.
            if (mAutoModeManager.isAutoMode()) {
                mAutoModeManager.setAutoMode(AutoMode.STOP);
             } else if (mItemManager.isSpNonStopUsing()) {
                mAutoModeManager.setAutoMode(AutoMode.ITEM_AUTO);
             } else {
                mAutoModeManager.setAutoMode(AutoMode.NORMAL_AUTO);
             }
            mHelpMessageManager.onAutoButtoClicked();
            break;
         }

         case "JUMP" : {
            Intent intent = new Intent(getActivity(), FaqActivity.class);
            intent.putExtra("url", selectedParts.getUrl());

            startActivity(intent);
            ((M777Activity)getActivity()).setFinishFlag(false);
            break;
         }

         case "APP_JUMP" : {
        	    executeAfterStoppingReel(new Function<Void, Void>() { @Override public Void apply(Void input) {
        	       mHandler.post(new Runnable() { @Override public void run() {
                  AppJumpDialogFragment.newInstance(MainFragment.this, selectedParts).show(getFragmentManager(), "dialog");
        	       }});
        	       return null;
        	    }});
            break;
         }

         // EXIT, NULL and OPINION are accepted and do nothing.
         case "EXIT" : {
             break;
          }
         case "NULL" : {
            break;
         }
         case "OPINION" : {
            break;
         }

         case "NODE" : {
            executeAfterStoppingReel(new Function<Void, Void>() { @Override public Void apply(Void input) {
               mHandler.post(new Runnable() { @Override public void run() {
                  MenuDialogFragment menu_fragment = (MenuDialogFragment)getActivity().
                        getSupportFragmentManager().findFragmentByTag("MENU");
                  // If a dialog tagged "MENU" is already showing, nothing more is opened.
                  if (menu_fragment != null) {
                     return;
                  }

                  // With the layout menu, the in-layout menu dialog is shown. Otherwise the system
                  // options menu opens, which onCreate enabled for that case.
                  if (M777Env.isLayoutMenu()) {
                     menu_fragment = MenuDialogFragment.newInstance();
                     menu_fragment.show(getActivity().getSupportFragmentManager(), "MENU");
                  } else {
                     getActivity().openOptionsMenu();
                  }
               }});
               return null;
            }});

            break;
         }

         case "DATA" : {
            Intent intent = createHistoryActivityIntent(mGameCount, mUserState);
            startActivityForResult(intent, REQUEST_CODE_DATA_ACTIVITY);
            break;
         }

         case "REST" : {
            // REST and CHECKOUT clear touch at once, then post the dialog so it is shown after the
            // current event finishes.
            mIsTouchable = false;
            mHandler.post(new Runnable() { @Override public void run() {
               showRestDialog();
            }});
            break;
         }

         case "CHECKOUT" : {
            mIsTouchable = false;
            mHandler.post(new Runnable() { @Override public void run() {
               showFinishDialog();
            }});
            break;
         }

         case "MBGA" : {
            // Skipped when the game is not playable or when the debug config ignores the community
            // UI.
            if (!PlayableManager.getInstance().isPlayable() || DebugConfig.getInstance().ignoresMobage()) { break; }
            startMobageDialog();
            break;
         }

         default: break;
      }
   }

   public void optionsItemSelected(int menu_item_id) {
   }

   /**
    * Mirrors the footer actions for the system menu. It always returns true, even for ids it does
    * not handle.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.menu_option) {
         Intent intent = createOptionActivityIntent();
         startActivityForResult(intent, REQUEST_CODE_OPTION_ACTIVITY);

      } else if (item.getItemId() == R.id.menu_data) {
         Intent intent = createHistoryActivityIntent(mGameCount, mUserState);
         startActivityForResult(intent, REQUEST_CODE_DATA_ACTIVITY);

      } else if (item.getItemId() == R.id.menu_play) {
         Intent intent = new Intent(getActivity(), getTutorialActivity());
         intent.putIntegerArrayListExtra("layouts", (ArrayList<Integer>)getTutorialLayouts());
         startActivityForResult(intent, REQUEST_CODE_PLAY_ACTIVITY);

      } else if (item.getItemId() == R.id.menu_rest) {
         mIsTouchable = false;
         mHandler.post(new Runnable() { @Override public void run() {
            showRestDialog();
         }});

      } else if (item.getItemId() == R.id.menu_end) {
         mIsTouchable = false;
         mHandler.post(new Runnable() { @Override public void run() {
            showFinishDialog();
         }});
      } else if (item.getItemId() == R.id.menu_faq) {
         Intent intent = new Intent(getActivity(), FaqActivity.class);
         startActivity(intent);
         ((M777Activity)getActivity()).setFinishFlag(false);
      }

      return true;
   }

   public void showFinishDialog() {

      // When not playable, the finish dialog is shown at once with no cancel listener, so
      // cancelling it leaves touch off.
      if (!PlayableManager.getInstance().isPlayable()) {
         mIsTouchable = false;
         mHandler.post(new Runnable() { @Override public void run() {
            FinishDialogFragment.newInstance(MainFragment.this, false).show(getFragmentManager(), "dialog");
         }});
         return;
      }

      // Slot reels that are not spinning clear touch now. Spinning reels leave touch as it is
      // until the deferred action runs.
      if (mGameState.getReelState() != GameState.ReelState.ROUND && Configuration.isGameSlot()) {
         mIsTouchable = false;
      }

      // Deferred until the reels stop. Cancelling the dialog restores touch, and its buttons come
      // back through processDialogResult as FINISH.
      executeAfterStoppingReel(new Function<Void, Void>() { @Override public Void apply(Void input) {
         mHandler.post(new Runnable() { @Override public void run() {
            mIsTouchable = false;
            FragmentManager manager = getFragmentManager();
            FinishDialogFragment dialog = FinishDialogFragment.newInstance(MainFragment.this, false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialog) {
                  mIsTouchable = true;
               }
            });
            dialog.show(manager, "dialog");
         }});
         return null;
      }});
   }

   private void showRestDialog() {

      // Same shape as showFinishDialog, except the not-playable path leaves the touch flag
      // unchanged here.
      if (!PlayableManager.getInstance().isPlayable()) {
         mHandler.post(new Runnable() { @Override public void run() {
            RestDialogFragment.newInstance(MainFragment.this).show(getFragmentManager(), "dialog");
         }});
         return;
      }

      executeAfterStoppingReel(new Function<Void, Void>() { @Override public Void apply(Void input) {
         mHandler.post(new Runnable() { @Override public void run() {
            FragmentManager manager = getFragmentManager();
            RestDialogFragment dialog = RestDialogFragment.newInstance(MainFragment.this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
               @Override
               public void onCancel(DialogInterface dialog) {
                  mIsTouchable = true;
               }
            });
            dialog.show(manager, "dialog");
         }});
         return null;
      }});
   }


   private void startMobageDialog() {
      ((M777Activity)getActivity()).setFinishFlag(false);
      mHandler.post(new Runnable() { @Override public void run() {
         Service.showCommunityUI(new Service.OnDialogComplete() {
            @Override
            public void onDismiss() {}});
      }});
   }

   private void setMarqueeMsg(final String msg) {
      mHandler.post(new Runnable() { @Override public void run() {
         try {
            // Errors while updating the marquee are reported rather than thrown, since this runs
            // inside a posted Runnable.
            mMarqueeView.setText(msg);
            mMarqueeView.startMarquee();
         }catch(Exception e) {
            ErrorReport.sendReport(e);
         }
      }});
   }

   private void setGameStateMsg(final String msg) {
      mHandler.post(new Runnable() { @Override public void run() {
         try {
            // The post can run after the view is gone, so a null view ends it quietly.
            if (getView() == null) { return; }

            TextView view = (TextView)getView().findViewById(R.id.m777_info_text);
            // An empty message hides the info text and any other message shows it.
            // onReelStateChanged passes "" to clear the notice set by executeAfterStoppingReel.
            if (msg == "") {
               view.setVisibility(View.GONE);
            } else {
               view.setVisibility(View.VISIBLE);
               view.setText(msg);
            }
         } catch (Exception e) {
            ErrorReport.sendReport(e);
         }
      }});
   }

   private boolean hasMarqueeView() {

      // Membership test used to keep the marquee from being added or removed twice.
      FrameLayout marqueeAnditemStateLayout = (FrameLayout)getView().findViewById(R.id.marqueeAnditemStateLayout);
      int childCount = marqueeAnditemStateLayout.getChildCount();
      for (int i = 0; i < childCount; i++) {
         if (marqueeAnditemStateLayout.getChildAt(i).equals(mMarqueeView)) {
            return true;
         }
      }

      return false;
   }

   private boolean hasPowerGaugeView() {

      // Same membership test for the power gauge in the footer frame.
      FrameLayout footerLayout = (FrameLayout)getView().findViewById(R.id.footerLayout);
      int childCount = footerLayout.getChildCount();
      for (int i = 0; i < childCount; i++) {
         if (footerLayout.getChildAt(i).equals(mPowerGaugeView)) {
            return true;
         }
      }

      return false;
   }

   // On a slot machine with spinning reels the function is deferred until the reels stop.
   private void executeAfterStoppingReel(Function<Void, Void> function) {
      // Example: a slot game with reels in ROUND shows a notice and pushes the action. A pachinko
      // game, or reels in any other state, stops auto play and runs the action at once on the
      // calling thread, so actions post their own UI work.
      if (mGameState.getReelState() != GameState.ReelState.ROUND || !Configuration.isGameSlot()) {
         mAutoModeManager.setAutoMode(AutoMode.STOP);
         function.apply(null);
      } else {
         setGameStateMsg("リール停止後に表示します。");
         mReelStopExecutor.push(function);
      }
   }

   public void onReelStateChanged(GameState.ReelState reelState) {
      // Only a change to STOP with something queued acts. Example: ITEM then NODE queued during
      // one spin means only NODE runs, after auto play stops, and the notice is cleared.
      if (reelState != GameState.ReelState.STOP || mReelStopExecutor.isEmpty()) { return; }

      mAutoModeManager.setAutoMode(AutoMode.STOP);
      mReelStopExecutor.pop().apply(null);
      mReelStopExecutor.clear();
      setGameStateMsg("");
   }

   /**
    * Sent to the option screen as "reel_wait_enabled". Off by default.
    */
   protected boolean hasReelWait() {
      return false;
   }

   /**
    * Passed to BuyMedalDialogFragment.newInstance. False by default.
    */
   protected boolean isBuyMedalWithoutCancel() {
      return false;
   }


   /**
    * Carries the bonus-cut state to the option screen. The default type is sent when no type has
    * been chosen yet.
    */
   private Intent createOptionActivityIntent() {
      Intent intent = new Intent(getActivity(), OptionActivity.class);
      intent.putExtra("is_bonus_cut_using", mItemManager.isBonusSkipUsing());
      intent.putExtra("bonus_cut_entries", new ArrayList(mOptionInfo.getBonusSkipTypes()));

      if (mOptionInfo.getBonusSkipType() == null) {
         intent.putExtra("default_bonus_cut_type", mOptionInfo.getDefaultBonusSkipType());
      } else {
         intent.putExtra("default_bonus_cut_type", mOptionInfo.getBonusSkipType());
      }

      intent.putExtra("push_order_enabled", mOptionInfo.getSettings().isPushOrderEnabled());
      intent.putExtra(INTENT_VAL_NAME_USED_BONUS_CUT_CARD, canUsedSkipCard());
      intent.putExtra("reel_wait_enabled", hasReelWait());

      return intent;
   }

   /**
    * gameScore is sent as the count, while slump data and the current graph point (total count and
    * total balance) are read from mGameCount.
    */
   private Intent createHistoryActivityIntent(GameCount gameScore, UserState userData) {
      Intent intent = new Intent(getActivity(), HistoryTabActivity.class);
      intent.putExtra("intent_val_name_game_count", gameScore);
      intent.putExtra("bonus_history_fragment", getBonusHistoryFragment());
      intent.putExtra(INTENT_VAL_NAME_SLUMP_DATA, mGameCount.getSlumpData());
      intent.putExtra("intent_val_name_current_graph_info",
            new SlumpData.GraphInfo(mGameCount.getTotalCount(), mGameCount.getTotalBalance()));

      return intent;
   }

   /**
    * Its buttons come back through processDialogResult as BUY_MEDAL.
    */
   public void showBuyMedalDialog() {
      BuyMedalDialogFragment.newInstance(this, mUserState, mBetParamsStorage, isBuyMedalWithoutCancel())
            .show(getFragmentManager(), "dialog");
   }

   /**
    * The pooled callback mirrors the SHORT_MOBADOLLAR branch of processDialogResult and also
    * restores touch on negative. The balance is narrowed to int for the dialog.
    */
   public void showShortMobadollarDialog() {
      mIsTouchable = false;
      ShortMobadollarDialogFragment dialog = ShortMobadollarDialogFragment.newInstance(this, (int)mUserState.getDollar());
      if (!dialog.isCallbackRegistered(dialog.getDialogID())) {
         dialog.setCallback(new M7DialogCallback() {
            @Override public boolean call(M7DefaultDialogFragment dialog, int which) {
               if (isPositive(which)) {
                  if (isNoneShop()) {
                     final Handler handler = new Handler();
                     ((StartActivity)getActivity()).getNetworkAccessor().requestRest(new INetworkListener() {
                        @Override
                        public void onResponse(RequestId req, List<String> param) {
                           NanaSystemPreferences.setBootinfoNormalityFinish(getActivity());
                           handler.post(new Runnable() { @Override public void run() {
                              Intent new_intent = M777Utility.createTownActivityIntent(1, "", getActivity());
                              getActivity().startActivity(new_intent);
                              getActivity().finish();
                           }});
                        }});
                  } else {
                     Intent new_intent = new Intent(getActivity(), ItemShopActivity.class);
                     startActivityForResult(new_intent, REQUEST_CODE_SHOP_ACTIVITY);
                  }
               }
               if (isNeutral(which)) {
                  FinishDialogFragment.newInstance(MainFragment.this, true).show(getFragmentManager(), "dialog");
               }
               if (isNegative(which)) {
                  mIsTouchable = true;
               }
               return true;
            }
         });
      }
      // Shown whether or not the callback was registered now, so a callback already in the pool is
      // used.
      dialog.show(getFragmentManager(), "dialog");
   }

   /**
    * Posted so it can be called from a network or worker thread.
    */
   public void showAppliInsideErrorDialog() {
      mHandler.post(new Runnable() { @Override public void run() {
         AppliInsideErrorDialogFragment.newInstance().show(getFragmentManager(), "error_dialog");
      }});
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The launch extras are saved under "intent" so onActivityCreated can rebuild the state from
      // them after recreation.
      super.onSaveInstanceState(outState);
      if (getActivity() != null && getActivity().getIntent() != null) {
         outState.putBundle("intent", getActivity().getIntent().getExtras());
      }
   }

   /**
    * Off by default. All the appear, disappear and switching calls then return without effect.
    */
   protected boolean enableDatapanelSwitching() { return false; }

   /**
    * Public entry points. Only datapanelSwitchingFromTouch passes true for the touch flag, and
    * each uses 300 ms unless a duration is given.
    */
   public final void datapanelAppear() {
      datapanelSwitching(false, DATAPANEL_APPEAR, DATAPANEL_MOVE_DEFAULT_DURATION_TIME, null);
   }
   public final void datapanelAppear(final long duration) {
      datapanelSwitching(false, DATAPANEL_APPEAR, duration, null);
   }
   public final void datapanelAppear(final long duration, final Interpolator interpolator) {
      datapanelSwitching(false, DATAPANEL_APPEAR, duration, interpolator);
   }
   public final void datapanelDisappear() {
      datapanelSwitching(false, DATAPANEL_DISAPPEAR, DATAPANEL_MOVE_DEFAULT_DURATION_TIME, null);
   }
   public final void datapanelDisappear(final long duration) {
      datapanelSwitching(false, DATAPANEL_DISAPPEAR, duration, null);
   }
   public final void datapanelDisappear(final long duration, final Interpolator interpolator) {
      datapanelSwitching(false, DATAPANEL_DISAPPEAR, duration, interpolator);
   }
   public final void datapanelSwitching() {
      datapanelSwitching(false, DATAPANEL_SWITCHING, DATAPANEL_MOVE_DEFAULT_DURATION_TIME, null);
   }
   public final void datapanelSwitching(final long duration) {
      datapanelSwitching(false, DATAPANEL_SWITCHING, duration, null);
   }
   public final void datapanelSwitching(final long duration, final Interpolator interpolator) {
      datapanelSwitching(false, DATAPANEL_SWITCHING, duration, interpolator);
   }

   public final void datapanelSwitchingFromTouch() {
      datapanelSwitching(true, DATAPANEL_SWITCHING, DATAPANEL_MOVE_DEFAULT_DURATION_TIME, null);
   }

   /**
    * Panel states: SWITCHING means toggle, APPEAR means shown and DISAPPEAR means slid away. The
    * status starts as shown, which the fling handler in initButtons checks.
    */
   private final int DATAPANEL_SWITCHING = -1;
   private final int DATAPANEL_APPEAR = 0;
   private final int DATAPANEL_DISAPPEAR = 1;
   private int datapanelSwitchStatus = DATAPANEL_APPEAR;
   private final long DATAPANEL_MOVE_DEFAULT_DURATION_TIME = 300;
   boolean close_lock = false;

   private void datapanelSwitching(final boolean ontouch, final int mode, final long duration, final Interpolator interpolator) {

      if (!enableDatapanelSwitching()) {
         return;
      }

      M7Log.d("datapanelSwitching mode:" + mode);
      // SWITCHING is resolved against the current status. Example: shown becomes DISAPPEAR and
      // hidden becomes APPEAR.
      int set_mode = mode;
      if (set_mode == DATAPANEL_SWITCHING){
         if(datapanelSwitchStatus == DATAPANEL_APPEAR){
            set_mode = DATAPANEL_DISAPPEAR;

         }else if(datapanelSwitchStatus == DATAPANEL_DISAPPEAR){
            set_mode = DATAPANEL_APPEAR;
         }
         M7Log.d("datapanelSwitching " + DATAPANEL_SWITCHING + " is next Status:" + set_mode);
      }


      long l = duration;
         // Durations under 50 ms are raised to 50. Example: 0 becomes 50, and 300 stays 300.
         if(l < 50) {l = 50;}

      // The status is updated before the UI work runs, so the fling check and
      // datapanelSlideSwitching see the new state.
      this.datapanelSwitchStatus = set_mode;
      final int m = set_mode;
      final long set_duration = l;

      // Run on the UI thread so callers on any thread are fine. The switch icon shows "close"
      // while the panel is shown and "open" while it is hidden.
      getActivity().runOnUiThread(new Runnable() { public void run() {
         ImageView switch_img = (ImageView)getActivity().findViewById(R.id.data_panel_switch);
         int res_id = R.drawable.data_panel_close;
         if(m == DATAPANEL_APPEAR){
            res_id = R.drawable.data_panel_close;
         }else if(m == DATAPANEL_DISAPPEAR){
            res_id = R.drawable.data_panel_open;
         }

         switch_img.setImageResource(res_id);

         datapanelSlideSwitching(m, set_duration, interpolator);

      }});

   }

   private ObjectAnimator datapanelTranslateObjectAnimator = null;
   private ObjectAnimator leftArrowAlphaObjectAnimator = null;
   private ObjectAnimator rightArrowAlphaObjectAnimator = null;

   private void datapanelSlideSwitching(final int mode, final long duration, final Interpolator interpolator) {
      final View panel_frame = getView().findViewById(R.id.headerTopFrameLayout);
      final ImageView bgView = (ImageView)getView().findViewById(R.id.info_bg);

      final View arrow_right = getActivity().findViewById(R.id.panel_arrow_right);
      final View arrow_left = getActivity().findViewById(R.id.panel_arrow_left);

      // Running animators are cancelled and the new ones start from the current offset and alpha,
      // so reversing mid-slide continues from where the panel is.
      if (datapanelTranslateObjectAnimator != null) { datapanelTranslateObjectAnimator.cancel(); }
      if (leftArrowAlphaObjectAnimator != null) { leftArrowAlphaObjectAnimator.cancel(); }
      if (rightArrowAlphaObjectAnimator != null) { rightArrowAlphaObjectAnimator.cancel(); }

      float from_y = panel_frame.getTranslationY();
      // Both arrows fade from the left arrow's current alpha.
      float from_alpha = arrow_left.getAlpha();
      float to_y = 0.0f;
      float to_alpha = 1.0f;
      boolean enabled = true;
      // Hiding slides the panel up by the background's height and fades and disables the arrows.
      // Example: a 120 px background gives a target of -120. Showing goes back to 0 and full
      // alpha.
      if(datapanelSwitchStatus == DATAPANEL_DISAPPEAR){
         to_y = -1.0f * (bgView.getHeight() * 1.0f);
         to_alpha = 0.0f;
         enabled = false;
      }

      arrow_left.setEnabled(enabled);
      arrow_right.setEnabled(enabled);

      datapanelTranslateObjectAnimator = ObjectAnimator.ofFloat(panel_frame, "translationY", new float[]{from_y, to_y});
      datapanelTranslateObjectAnimator.setDuration(duration);
      if (interpolator != null) { datapanelTranslateObjectAnimator.setInterpolator(interpolator); }
      datapanelTranslateObjectAnimator.start();

      leftArrowAlphaObjectAnimator = ObjectAnimator.ofFloat(arrow_left, "alpha", new float[]{from_alpha, to_alpha});
      rightArrowAlphaObjectAnimator = ObjectAnimator.ofFloat(arrow_right, "alpha", new float[]{from_alpha, to_alpha});
      leftArrowAlphaObjectAnimator.setDuration(duration);
      rightArrowAlphaObjectAnimator.setDuration(duration);
      leftArrowAlphaObjectAnimator.start();
      rightArrowAlphaObjectAnimator.start();

   }

   public void setTouchable(boolean isTouchable) {
      mIsTouchable = isTouchable;
   }

   public boolean isTouchable() {
      return mIsTouchable;
   }

   protected boolean isSaveCaseData() {
      return true;
   }

   /**
    * Optional check passed to the item manager in onActivityCreated. getSpecialItemChecker returns
    * null unless overridden.
    */
   public interface SpecialItemChecker {
      boolean checkSpeclialItem(Item item);
   }

   public SpecialItemChecker getSpecialItemChecker() {
      return null;
   }

   /**
    * Sent to the option screen under INTENT_VAL_NAME_USED_BONUS_CUT_CARD.
    */
   protected boolean canUsedSkipCard() {
      return true;
   }

   protected Class<?> getTutorialActivity() {
      return TutorialActivity.class;
   }

   /**
    * Lets other code trigger the push action without a touch, unless the subclass opts out.
    */
   public void onAnyButtonClicked() {
      if (!ignoresForceAnyButton()) {
         onAnyButton();
      }
   }

   protected boolean ignoresForceAnyButton() {
      return false;
   }

   /**
    * Every launch for a result first clears the activity's finish flag.
    */
   @Override
   public void startActivityForResult(Intent intent, int requestCode) {
      ((M777Activity)getActivity()).setFinishFlag(false);
      super.startActivityForResult(intent, requestCode);
   }

   /**
    * Both receivers post to the main thread through the set methods, so they can be called from
    * any thread.
    */
   public void onMarqueeMessageReceived(String marqueeMessage) {
      setMarqueeMsg(marqueeMessage);
   }

   public void onHelpMessageReceived(String helpMessage) {
      setGameStateMsg(helpMessage);
   }

   private void initFlipperAnimations() {
      // Only m_inFromRight is checked as the guard, so all six animations are built together
      // exactly once per fragment.
      if (m_inFromRight == null) {
         m_inFromRight = getDataPanelFlipAnimation(IN_FROM_RIGHT);
         m_outToRight = getDataPanelFlipAnimation(OUT_TO_RIGHT);
         m_inFromLeft = getDataPanelFlipAnimation(IN_FROM_LEFT);
         m_outToLeft = getDataPanelFlipAnimation(OUT_TO_LEFT);
         mArrowLeftMove = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_arrow_left_move);
         mArrowRightMove = AnimationUtils.loadAnimation(getActivity(), R.anim.panel_arrow_right_move);
      }
   }

   /**
    * Each page animation runs 300 ms and slides by 60 percent of the parent's width: from 0.6 to 0
    * for IN_FROM_RIGHT, and from 0 to -0.6 for OUT_TO_LEFT. Alpha goes 0 to 1 for entering and 1
    * to 0 for leaving. An unknown type gives zero movement and zero alpha.
    */
   private Animation getDataPanelFlipAnimation(int type) {

      float fx_from = 0.0f;
      float fx_to = 0.0f;
      float alpha_from = 0.0f;
      float alpha_to = 0.0f;

      switch (type) {
         case IN_FROM_LEFT: {
            fx_from = -0.6f;
            fx_to = 0.0f;
            alpha_from = 0.0f;
            alpha_to = 1.0f;
            break;
         }
         case IN_FROM_RIGHT: {
            fx_from = 0.6f;
            fx_to = 0.0f;
            alpha_from = 0.0f;
            alpha_to = 1.0f;
            break;
         }
         case OUT_TO_LEFT: {
            fx_from = 0.0f;
            fx_to = -0.6f;
            alpha_from = 1.0f;
            alpha_to = 0.0f;
            break;
         }
         case OUT_TO_RIGHT: {
            fx_from = 0.0f;
            fx_to = 0.6f;
            alpha_from = 1.0f;
            alpha_to = 0.0f;
            break;
         }
         default:
            break;
      }

      AnimationSet as = new AnimationSet(true);

      Animation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, fx_from,
            Animation.RELATIVE_TO_PARENT, fx_to,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f);
      anim.setDuration(300);
      anim.setInterpolator(new OvershootInterpolator());

      Animation anim_alpha = new AlphaAnimation(alpha_from, alpha_to);
      anim_alpha.setDuration(300);
      anim_alpha.setInterpolator(new CycleInterpolator(1.0f));

      as.addAnimation(anim);
      as.addAnimation(anim_alpha);

      return as;
   }



   /**
    * True by default. The short-balance positive answer then ends the session and reopens the town
    * instead of opening the item shop.
    */
   public boolean isNoneShop() {
      return true;
   }



   private void createFooterMenu() {
      final LinearLayout parent = (LinearLayout)getActivity().findViewById(R.id.footerMenuLayout);

      // More than two children is taken to mean the menu is already built, so repeated onStart
      // calls add nothing.
      if (parent.getChildCount() > 2) {
         return;
      }

      for (final MenuParts parts : MenuPartsManager.getMenuArray()) {
         final float ratio = parts.getImageRatio();
         // Height follows width by the part's image ratio. Example: width 180 px with ratio 0.5
         // measures 90 px.
         ImageView iv = new ImageView(getActivity()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
               super.onMeasure(widthMeasureSpec, heightMeasureSpec);
               int width = getMeasuredWidth();
               int height = (int)(width * ratio);
               setMeasuredDimension(width, height);
            }
         };

         M7ImageViewUtil.setSelector(iv, parts.createSelector(), true);

         // Width 0 with weight 1 gives every button an equal share of the row.
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
         lp.weight = 1;
         iv.setLayoutParams(lp);

         // Ids let other code find these buttons. The push part gets the handle id for pachinko
         // and the push id for slot, matching the lookups in onStart.
         if (MenuPartsAction.isMenu(parts.getAct())) {
            iv.setId(R.id.m777_game_button_menu_icon);
         }
         if (MenuPartsAction.isItem(parts.getAct())) {
            iv.setId(R.id.m777_game_button_item_icon);
         }
         if (MenuPartsAction.isAuto(parts.getAct())) {
            iv.setId(R.id.m777_game_button_auto_icon);
         }
         if (MenuPartsAction.isPush(parts.getAct())) {
            if (Configuration.isGamePachinko()) {
               iv.setId(R.id.m777_game_button_handle_icon);
            } else {
               iv.setId(R.id.m777_game_button_push_txt);
            }
         }

         // Push parts get touch listeners in onStart instead. Every other part goes through the
         // shared 250 ms debounce before menuSelected.
         if (!MenuPartsAction.isPush(parts.getAct())) {
            final MenuParts target = parts;
            iv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  if (MainFragment.isFooterTouchOK()) {
                     MainFragment.setFooterTouchWait();
                     menuSelected(target);
                  }
               }
            });
         }
         parent.addView(iv);
      }
      parent.invalidate();
   }

   private void refreshFooterMenuButtonMargin() {
      // The margin is in dp. Values of 0 or less do nothing and values over 32 are capped at 32.
      float def_margin = getFooterMenuButtonMargin();
      if(def_margin <= 0){return;}
      if(def_margin > 32){def_margin = 32;}

      int margineType = getFooterMenuButtonMarginType();
      View left = null;
      View right = null;
      final LinearLayout parent = (LinearLayout)getActivity().findViewById(R.id.footerMenuLayout);
      if(null != parent){
         float density = getResources().getDisplayMetrics().density;
         // dp to px with rounding. Example: 8 dp at density 2.0 gives 16 px.
         int margin = (int)((def_margin*density)+0.5f);

         int total_margin = 0;
         int num = parent.getChildCount();
         for(int index =0; index < num; index++){
            View v = parent.getChildAt(index);
            if(v.getVisibility() == View.GONE){continue;}
            // Type 0 adds two margins per visible button and later puts half of the total on the
            // outer edges of the first and last visible buttons. Example: 4 buttons at 16 px give
            // 128, so 64 px on each side. Any other type gives each visible button the margin on
            // both sides.
            if(margineType == 0){
               if(left == null){ left = v; }
               right = v;
               total_margin += (margin*2);
            }else{
               ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
               mlp.setMargins(margin, mlp.topMargin, margin, mlp.bottomMargin);
            }
         }

         if(null != left && null != right && total_margin > 0){
            int set_margin = total_margin/2;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)left.getLayoutParams();
            mlp.setMargins(set_margin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
            mlp = (ViewGroup.MarginLayoutParams)right.getLayoutParams();
            mlp.setMargins(mlp.leftMargin, mlp.topMargin, set_margin, mlp.bottomMargin);
         }
      }
   }

   /**
    * Default of 0 makes refreshFooterMenuButtonMargin return without changing anything. The type
    * hook below selects between the two layouts described there.
    */
   protected float getFooterMenuButtonMargin(){
       return 0.0f;
   }
   protected int getFooterMenuButtonMarginType(){
       return 0;
   }
}

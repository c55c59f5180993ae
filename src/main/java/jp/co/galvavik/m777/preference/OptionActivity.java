/*
 * Shows the option screen in portrait with the screen kept on, and forwards each lifecycle
 * callback to MobageUtils. The activity finishes itself as soon as it is paused. The nested
 * preference fragment loads the slot or pachinko preference XML according to Configuration. It
 * then enables, relabels or removes entries based on boolean and list extras in the launching
 * Intent. When the bonus-cut entries passed in differ from those in the XML, it replaces them and
 * saves the passed default as the current choice. Finally it overlays the version name, version
 * code and library version in the bottom-right corner.
 */
package jp.co.galvavik.m777.preference;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobage.android.Mobage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.NanaCore;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;
import jp.co.galvavik.m777.util.MobageUtils;

import release.check.Deploy;

public class OptionActivity extends Activity {

    /** キーリングテーブル省略可能か。 */
    public static final String INTENT_NAME_BONUS_CUT_USING = "is_bonus_cut_using";
    /** デフォルトのキーリングテーブル。 */
    public static final String INTENT_NAME_DEFAULT_BONUSCUT_TYPE = "default_bonus_cut_type";
    /** 省略可能なキーリングテーブルのエントリ。 */
    public static final String INTENT_NAME_BONUSCUT_ENTRIES = "bonus_cut_entries";
    /** プッシュ演出表示順番選択可能か。 */
    public static final String INTENT_NAME_PUSH_ORDER_ENABLED = "push_order_enabled";
    /** リール待機モード選択可能か。 */
    public static final String INTENT_NAME_REELWAIT_ENABLED = "reel_wait_enabled";

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The title feature must be requested before setContentView. The theme is set before
	    // super.onCreate so that it applies to the window.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setTheme(R.style.Moba7Theme);
        super.onCreate(savedInstanceState);

        M7Log.showMethodName();
        // Each lifecycle method logs itself and then calls the MobageUtils method of the same name
        // with this activity.
        MobageUtils.onCreate(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        setContentView(R.layout.m7_option_layout);
	}

    /** {@inheritDoc} **/
    @Override
    protected void onStart() {
        super.onStart();
        M7Log.showMethodName();
        MobageUtils.onStart(this);
    }

    /** {@inheritDoc} **/
    @Override
    protected void onResume() {
        super.onResume();
        M7Log.showMethodName();
        MobageUtils.onResume(this);
    }

    /** {@inheritDoc} **/
    @Override
    protected void onPause() {
        super.onPause();
        M7Log.showMethodName();
        MobageUtils.onPause(this);
        // Finishing on pause means the screen is torn down whenever it is hidden, so returning to
        // the options always builds a fresh instance from a new Intent.
        finish();
    }

    /** {@inheritDoc} **/
    @Override
    protected void onStop() {
        super.onStop();
        M7Log.showMethodName();
        MobageUtils.onStop(this);
    }

    /** {@inheritDoc} **/
    @Override
    protected void onRestart() {
        super.onRestart();
        M7Log.showMethodName();
        MobageUtils.onRestart(this);
    }

    /** {@inheritDoc} **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        M7Log.showMethodName();
        MobageUtils.onDestroy(this);
    }

    public static class OptionPreferenceFragment extends PreferenceFragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                Bundle savedInstanceState){
            // super.onCreateView can return null, hence the check. The list's padding is zeroed on
            // every side.
            View v = super.onCreateView(inflater, container, savedInstanceState);
            if (v != null) {
                ListView lv = (ListView) v.findViewById(android.R.id.list);
                lv.setPadding(0, 0, 0, 0);
            }
            return v;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Activity activity = this.getActivity();

            // Every option switch below is driven by extras on the Intent that started the host
            // activity.
            Intent intent = activity.getIntent();


            // オプションファイル設定
            if (Configuration.isGameSlot()){
                // The slot XML has to define bonus_cut, push_list and reel_wait. The pachinko XML
                // only needs bonus_cut, because the other two are looked up only for slots.
                addPreferencesFromResource(R.xml.option);
            }else{
                addPreferencesFromResource(R.xml.option_pachinko);
            }

            ListPreference bonusSkipPref = (ListPreference) findPreference("bonus_cut");
            // Bonus cut stays disabled unless the caller passes true.
            bonusSkipPref.setEnabled(intent.getBooleanExtra(INTENT_NAME_BONUS_CUT_USING, false));

            if (Configuration.isGameSlot()){
                ListPreference pushOrderPref = (ListPreference) findPreference("push_list");
                // Push order defaults to enabled when the extra is absent, unlike bonus cut and
                // reel wait, which default to disabled.
                boolean pushOrderenabled = intent.getBooleanExtra(INTENT_NAME_PUSH_ORDER_ENABLED, true);
                pushOrderPref.setEnabled(pushOrderenabled);
                if (!pushOrderenabled) {
                    pushOrderPref.setSummary("このアプリでは選択できません。");
                }

                SwitchPreference reelWaitPref = (SwitchPreference) findPreference("reel_wait");
                boolean reelWaitenabled = intent.getBooleanExtra(INTENT_NAME_REELWAIT_ENABLED, false);
                reelWaitPref.setEnabled(reelWaitenabled);
                if (!reelWaitenabled) {
                    reelWaitPref.setSummary("このアプリでは設定できません。");
                    // On API 14 and later the disabled reel-wait switch is removed from the
                    // screen. On older versions it stays visible, disabled, with the explanatory
                    // summary.
                    if(Build.VERSION.SDK_INT >= 14){
                        getPreferenceScreen().removePreference(reelWaitPref);
                    }
                }
            }

            List<String> intentEntries = intent.getStringArrayListExtra(INTENT_NAME_BONUSCUT_ENTRIES);
            // The XML entries are converted to strings so that List.equals compares them element
            // by element against the Intent's list.
            List<String> prefEntries = toStringList(bonusSkipPref.getEntries());

            // Both lists are logged only in debuggable builds.
            if(M777Utility.isDebugable()) {
                for (String entry : intentEntries) {
                    M7Log.d("intentEntries:" + entry);
                }
                for (String entry : prefEntries) {
                    M7Log.d("prefEntries:" + entry);
                }
            }

            // 可能なカードタイプが変わった場合は、リストを更新
            if(!intentEntries.equals(prefEntries)){
                // The Intent's list serves as both labels and stored values, so the saved
                // preference holds the entry text itself.
                bonusSkipPref.setEntries(intentEntries.toArray(new String[0]));
                bonusSkipPref.setEntryValues(intentEntries.toArray(new String[0]));
                final String defaultCardName = intent.getStringExtra(INTENT_NAME_DEFAULT_BONUSCUT_TYPE);
                // setDefaultValue does not change a value that is already saved. The default is
                // therefore also written straight into the default SharedPreferences under the
                // preference's key, replacing any earlier choice whenever the entry list changes.
                bonusSkipPref.setDefaultValue(defaultCardName);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor e = pref.edit();
                e.putString(bonusSkipPref.getKey(), defaultCardName);
                e.apply();
            }

            // The used_bonus_cut_card extra defaults to true, so only an explicit false removes
            // the bonus-cut entry.
            if (!intent.getBooleanExtra("used_bonus_cut_card", true)){
                getPreferenceScreen().removePreference(bonusSkipPref);
            }

            String version_name = null;
            // These defaults remain if the package lookup fails; the text then shows Version:null
            // and Code:-1, because %s prints null as "null".
            int version_code = -1;
            try {
                PackageInfo pInfo = 
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                version_code = pInfo.versionCode;
                version_name = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException ex) {
                // ignored
            }

            String text = null;
            // Deploy builds show three lines; other builds add a fourth line with the SDK version
            // from Mobage.getSdkVersion().
            if(Deploy.DEPLOY){
                // The library version's first five characters, the length of "ver. ", are cut off
                // before display.
                text = String.format(Locale.US, 
                        "Version:%s\nCode:%d\nLib:%s",
                        version_name, version_code,
                        NanaCore.getNanaLibraryVersion().substring("ver. ".length())
                        );
            } else {
                text = String.format(Locale.US, 
                        "Version:%s\nCode:%d\nLib:%s\nSDK:%s",
                        version_name, version_code,
                        NanaCore.getNanaLibraryVersion().substring("ver. ".length()), 
                        Mobage.getSdkVersion()
                );
            }
            if (text != null) {
                TextView t = new TextView(activity);
                t.setGravity(Gravity.RIGHT);
                t.setTextColor(Color.WHITE);
                t.setText(text);
                final DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Converts 5 density-independent pixels to physical pixels, for example 10 on a
                // density-2.0 screen. The result is used as right and bottom padding.
                final int value = Math.round(5 * metrics.density);
                t.setPadding(0, 0, value, value);
                // The label goes into the activity's root content frame rather than the fragment's
                // list, anchored bottom-right so it overlays the preferences.
                FrameLayout contentRoot = (FrameLayout) activity.findViewById(android.R.id.content);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                contentRoot.addView(t, fl);
            }
        }

        /**
         * Copies each entry's text into a new ArrayList in the same order, so it can be compared
         * with the Intent's ArrayList of strings.
         */
        private List<String> toStringList(CharSequence[] array) {
            List<String> list = new ArrayList<String>();
            for (CharSequence s : array) {
                list.add(s.toString());
            }
            return list;
        }
    }
}

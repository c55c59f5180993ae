/*
 * Static helpers shared across the app. They build server base URLs from a scheme and an
 * authority, build intents that open or download the companion town app and this game, read and
 * write private files, and exit or restart the process. State lives in static fields: the scheme,
 * a remotely set authority, the current Activity and an application id. Callers must run
 * setActivity before exitApplication, rebootApplication or non-deploy authority lookups, because
 * those methods use the stored Activity.
 */
package jp.co.galvavik.m777.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobage.android.Mobage;
import com.mobage.android.Mobage.MarketCode;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.galvavik.m777.HostSelectorFragment;
import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.M777Env;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.net.DebugNetwork;
import jp.co.galvavik.m777.net.INetworkListener;
import jp.co.galvavik.m777.net.NetworkInterface;
import jp.co.galvavik.m777.net.RequestId;
import jp.co.galvavik.m777.net.params.RequestParams;
import jp.co.galvavik.m777.preference.NanaSystemPreferences;
import jp.co.galvavik.m777.state.PlayableManager;

import release.check.Deploy;
import release.check.Staging;

public class M777Utility {

	private static String sRemoteAuthority = "";
	public static final String PRODUCT_AUTHORITY = "mb7.game.sp.obdelor.jp";
	public static final String ATS_DEV_AUTHORITY = "dev.m7.example";
	public static final String OLD_SANDBOX_AUTHORITY = "sandbox.m7.example";
	public static final String ATS_STAGING_AUTHORITY = "mb7stg.game.sp.obdelor.jp";
	public static final String ATS_STAGING2_AUTHORITY = "stg2.m7.example";
	public static final String ATS_STAGING3_AUTHORITY = "stg3.m7.example";

	public static final String RESOURCE_HOST = "mb7-a.game.sp.obdelor.jp";
	private static final String FAQ_PATH = "/_faq_list";

	// デフォルトはHTTPS
	private static String schemeType = "https";

	public static void setHttpsScheme(boolean isHttps) {

		if(isHttps) {
			M777Utility.schemeType = "https";
		} else {
			M777Utility.schemeType = "http";
		}

	}
	public static String getScheme() {
		return M777Utility.schemeType;
	}
	
	public static final String TOWN_PACKAGE = "jp.obdelor.a12007414";
	private static final String MOBAGE_PACKAGE = "jp.obdelor.a";
	private static final String TOWN_MOBAGE_NUM = "12007414";

	/**
	 * Writes the whole array to an app-private file; MODE_PRIVATE replaces any earlier contents
	 * rather than appending. Returns false, after logging, if opening, writing or closing throws.
	 */
	public static boolean writeToFile(ContextWrapper context, String path,
			byte[] data) {

		OutputStream out = null;
		try {
			out = context.openFileOutput(path, Context.MODE_PRIVATE);
			out.write(data, 0, data.length);
		} catch (Exception e) {
			M7Log.e(e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					M7Log.e(e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sizes the buffer from available() and fills it with one read call. Returns null, after
	 * logging, when the file cannot be opened, read or closed.
	 */
	public static byte[] readFromFile(ContextWrapper context, String path) {

		InputStream in = null;
		byte[] data = null;
		try {
			in = context.openFileInput(path);
			data = new byte[in.available()];
			in.read(data);
		} catch (Exception e) {
			M7Log.e(e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					M7Log.e(e);
					return null;
				}
			}
		}
		return data;
	}

	/**
	 * Clears playable state and the dialog flag before finishing the stored Activity, so
	 * setActivity must have been called first.
	 */
	public static void exitApplication() {
		M7Log.d("M777Utility#exitApplication()");
		PlayableManager.getInstance().reset();
		M777Activity.setDialogShowing(false);

		mActivity.finish();
		M7Log.d("call exitApplication.");
	}

	/**
	 * Cached debuggable flag: -1 means not yet checked, 1 means debuggable and 0 means not.
	 */
	private static int sIsDebuggable = -1;

	public static boolean isDebugable() {
		if (sIsDebuggable != -1) {
			return sIsDebuggable == 1 ? true : false;
		}

		// With no Activity the result is false but nothing is cached, so a later call made after
		// setActivity still checks the package.
		if (mActivity == null) {
			return false;
		}
		PackageManager pm = mActivity.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(mActivity.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			M7Log.e(e);
			return false;
		}
		sIsDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1
				: 0;

		return sIsDebuggable == 1 ? true : false;
	}

	/**
	 * Picks the town package from the market code; any market code other than the two handled
	 * returns an empty string.
	 */
	public static String getTownPackageName() {
		String _packName = new String();
		Mobage.MarketCode market_code = Mobage.getMarketCode();
		if (market_code == MarketCode.GOOGLE_ANDROID_MARKET) {
			_packName = "jp.obdelor.a12007414.lite";
		} else if (market_code == MarketCode.MOBAGE) {
			_packName = "jp.obdelor.a12007414";
		} 

		return _packName;
	}

	/**
	 * Takes the first "a" followed by digits. For example, "jp.obdelor.a12007414.lite" gives
	 * "jp.obdelor.a12007414". If nothing matches, an empty string is returned.
	 */
	public static String getGamePackageName(Activity activity) {
		String _packName = new String();

		String key = "a([0-9]+)";
		Pattern p = Pattern.compile(key);
		Matcher m = p.matcher(activity.getPackageName());
		if (m.find()) {
			_packName = "jp.obdelor.a" + m.group(1);
		}
		M7Log.d("getGamePackageName::" + _packName);

		return _packName;
	}

	/**
	 * Kills background town processes first. It then builds a view intent for the town's custom
	 * URI scheme that opens in a new, cleared task and carries the launch mode and result URL as
	 * extras.
	 */
	public static Intent createTownActivityIntent(int launchMode, String _url,
			Context context) {
		killTownTask(context);

		Uri uri = Uri.parse("mobage-jp-" + TOWN_MOBAGE_NUM + "://");

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("launch_mode", launchMode);
		intent.putExtra("result_url", _url);
		return intent;
	}

	/**
	 * The Mobage market gets a web download link by game id. Every other market code, Google
	 * included, gets a store search for the lite town package.
	 */
	public static Intent createTownAppDownloadUrlIntent() {
		String intent_url = new String();

		Mobage.MarketCode market_code = Mobage.getMarketCode();
		if (market_code == MarketCode.GOOGLE_ANDROID_MARKET) {
			intent_url = "market://search?q=pname:jp.obdelor.a12007414.lite";
		} else if (market_code == MarketCode.MOBAGE) {
			intent_url = "http://sp.obdelor.jp/_game_launch?game_id="
					+ "12007414&download_only=1";
		} else {
			intent_url = "market://search?q=pname:jp.obdelor.a12007414.lite";
		}
		Uri uri = Uri.parse(intent_url);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * Same market split as the town download intent, but for this app's own package. Under the
	 * Mobage market the game id is the digits after "a" in the package name; if there are none,
	 * the URL stays empty.
	 */
	public static Intent createGameAppUrlIntent(Context context) {
		String intent_url = new String();

		Mobage.MarketCode market_code = Mobage.getMarketCode();

		String key = "a([0-9]+)";
		Pattern p = Pattern.compile(key);
		Matcher m = p.matcher(context.getPackageName());

		if (market_code == MarketCode.GOOGLE_ANDROID_MARKET) {
			intent_url = "market://search?q=pname:" + context.getPackageName();
		} else if (market_code == MarketCode.MOBAGE) {
			if (m.find()) {
				intent_url = "http://sp.obdelor.jp/_game_launch?game_id="
						+ m.group(1) + "&download_only=1";
			}
		} else {
			intent_url = "market://search?q=pname:" + context.getPackageName();
		}
		Uri uri = Uri.parse(intent_url);

		return new Intent(Intent.ACTION_VIEW, uri);

	}

	/**
	 * A missing package makes getApplicationInfo throw NameNotFoundException, which is logged and
	 * turned into false.
	 */
	public static boolean hasApp(Context context, String packageName) {
		try {
			Object result = context.getPackageManager().getApplicationInfo(
					packageName, 0);
			return result instanceof ApplicationInfo;
		} catch (NameNotFoundException nnfe) {
			M7Log.e(nnfe);
			return false;
		}
	}

	/**
	 * Parses "yyyy/MM/dd HH:mm:ss" in the device's default time zone. An unparsable string falls
	 * back to the current time, so the caller gets "now" instead of an error.
	 */
	public static long changeStrToDateLong(String serverTime) {
		long resTime;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
					Locale.JAPAN);
			java.util.Date s_time = df.parse(serverTime);
			resTime = s_time.getTime();
		} catch (ParseException e) {
			M7Log.e(e);
			resTime = System.currentTimeMillis();
		}
		return resTime;

	}

	/**
	 * Resolution order: deploy builds always use the product authority. Otherwise a host picked in
	 * the selector wins, then a non-empty remote authority, then the staging domain when the
	 * staging flag is set, and finally the development authority.
	 */
	public static String getM7Authority() {
		if (Deploy.DEPLOY) {
			return PRODUCT_AUTHORITY;
		}

		// Passes the stored Activity, so in non-deploy builds setActivity must have run first.
		String selected_host = HostSelectorFragment.getSelectedHostName(
				getActivity());
		if (selected_host != null) {
			return selected_host;
		}

		String auth = "";
		if (hasRemoteAuthority()) {
			auth = sRemoteAuthority;
		} else {
			if(Staging.STAGING) {
				auth = Staging.DOMAIN;
			} else {
				auth = ATS_DEV_AUTHORITY;
			}
		}
		return auth;
	}

	public static String getM7BaseUrl() {
		return M777Utility.getScheme() + "://" + getM7Authority() + "/";
	}

	private static Activity mActivity;
	private static String mApplicationId = "";

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}

	public static void setApplicationId(String applicaionId) {
		mApplicationId = applicaionId;
	}

	public static Activity getActivity() {
		return mActivity;
	}
	
	/**
	 * When not deployed and M777Env.isDeveloperSnws() holds, only the ".snw" town package is
	 * checked. Otherwise either the full or the lite town package counts.
	 */
	public static boolean hasTown(Context context) {
		if (!Deploy.DEPLOY && M777Env.isDeveloperSnws()) {
			return hasApp(context, "jp.obdelor.a12007414.snw");
		}
		return hasApp(context, "jp.obdelor.a12007414") || hasApp(context, "jp.obdelor.a12007414.lite");
				
	}

	/**
	 * No slash is added between host and path here, because FAQ_PATH already starts with one.
	 */
	public static String getFaqUrl() {
		String fqdn = getM7Authority();
		return getScheme() + "://" + fqdn + FAQ_PATH;
	}

	public static String getResourceBaseUrl(String appli_id) {
		String domain = getScheme() + "://" + RESOURCE_HOST + "/";
		String baseUrl =  domain + "resource/g/" + appli_id + "/";
		return baseUrl;
	}
	
	public static void setRemoteAuthority(String authority) {
		M777Utility.sRemoteAuthority = authority;	
	}
	
	/**
	 * Both null and empty mean no remote authority, which lets getM7Authority fall through to the
	 * build constants.
	 */
	public static boolean hasRemoteAuthority() {
		return M777Utility.sRemoteAuthority != null && !M777Utility.sRemoteAuthority.equals("");
	}
	
	public static interface OnFinishSuccessListener {
		void OnFinishSuccess(final String resultUrl);
	}
	
	private static ItemManager mItemManagerHolder = null;
	public static ItemManager getItemManagerForDebug() {
		return mItemManagerHolder;
	}
	/**
	 * Stores the manager and hands it to DebugNetwork only in debuggable builds; otherwise the
	 * getter keeps returning null.
	 */
	public static void setItemManagerForDebug(ItemManager itemManager) {
		if (M777Utility.isDebugable()) {
			mItemManagerHolder = itemManager;
			DebugNetwork.setDebugItemMultipleEffects(mItemManagerHolder);
		}
	}
	
	/**
	 * Walks every installed application and asks the system to kill the background processes of
	 * any package whose name contains TOWN_PACKAGE, so suffixed variants such as the lite one are
	 * included.
	 */
	public static void killTownTask(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ApplicationInfo> appList = context.getPackageManager()
				.getInstalledApplications(0);
		if (appList == null || appList.isEmpty()) {
			return;
		}

		for (ApplicationInfo task : appList) {
			String packageName = task.packageName;
			if (packageName.contains(TOWN_PACKAGE)) {
				M7Log.d("packageName:" + packageName + " kill Process.");
				activityManager.killBackgroundProcesses(packageName);
			}
		}

	}
	  /**
	   * setBackground exists only from API 16, so older devices use the deprecated setter.
	   */
	  @SuppressLint("NewApi")
      @SuppressWarnings("deprecation")
      public static void setBackGround(View view , Drawable draw) {
	        if (Build.VERSION.SDK_INT < 16) {
	        	view.setBackgroundDrawable(draw);
	        } else {
	            view.setBackground(draw);
	        }
	   }
	  
	 /**
	  * Display.getSize exists from API 13; older devices fill the point from the deprecated width
	  * and height getters.
	  */
	 public static Point getDisplaySize(Context context) {
	     WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	     Display display = wm.getDefaultDisplay();
	     Point size = new Point();
	       if(Build.VERSION.SDK_INT >= 13){
	         display.getSize(size);
	       }else{
	         size.x = display.getWidth();
	         size.y = display.getHeight();
	       }
	       return size;
	 }
	 
	 /**
	  * Sends a shutdown request. On response it marks a normal finish in preferences, resets the
	  * network and takes the URL at index 1 of the result. It then posts back to the Handler's
	  * thread to flag the StartActivity finished and call the listener. The Handler binds to the
	  * calling thread's looper, so this must be called from a thread that has one.
	  */
	 public static void finishGame(final Context context, final NetworkInterface network, final OnFinishSuccessListener listener) {
			final Handler handler = new Handler();
			network.requestShutdown(new INetworkListener() {
				@Override
				public void onResponse(RequestId reqId, final List<String> result) {
					NanaSystemPreferences.setBootinfoNormalityFinish(context);
					network.reset();
					final String resultUrl = result.get(1);
					handler.post(new Runnable() {
						@Override
						public void run() {
							((StartActivity) context).setFinish(true);
							listener.OnFinishSuccess(resultUrl);
						}
					});
				}
			});
	 }
	 
	 /**
	  * Adds the button only in non-deploy builds when place, floor and step are all non-zero. A
	  * click finishes the game first; once the server responds, it kills the town task and opens
	  * the town app at the current hall, floor and step.
	  */
	 public static void setGoHallButton(final StartActivity context, final NetworkInterface network, LinearLayout parent) {
		 if(!Deploy.DEPLOY && RequestParams.getsPlace() != 0 && RequestParams.getsFloor() != 0 && RequestParams.getsStep() != 0) {
				LayoutInflater inflater = context.getLayoutInflater();
				View gohall = inflater.inflate(R.layout.m777_gohall_button, null); 
				 gohall.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
					   finishGame(context, network, new OnFinishSuccessListener() {
						
						@Override
						public void OnFinishSuccess(String resultUrl) {
							M777Utility.killTownTask(context);
							Uri uri = Uri.parse("mobage-jp-"+TOWN_MOBAGE_NUM+"://");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.putExtra("tohall", true);
							intent.putExtra("hallid", String.valueOf(RequestParams.getHallId()));
				        	intent.putExtra("floorid", String.valueOf(RequestParams.getsFloor()));
				        	intent.putExtra("step", String.valueOf(RequestParams.getsStep()));
				        	context.startActivity(intent);  
						}
					});
				   }
				});
				parent.addView(gohall);
		 }
		 
	 }
	 /**
	  * Unlike the button path, hall and step come from M7HallAmuseInfo and the floor is fixed to
	  * "1".
	  */
	 private static Intent createGoHallTownActivityIntent( Context context) {

      Uri uri = Uri.parse("mobage-jp-" + TOWN_MOBAGE_NUM + "://");

      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.putExtra("tohall", true);
      intent.putExtra("hallid", String.valueOf(M7HallAmuseInfo.getHallId()));
      intent.putExtra("floorid" , "1");
      intent.putExtra("step", String.valueOf(M7HallAmuseInfo.getStepId()));
      
      return intent;
	 }
	 
	 /**
	  * Kills background town processes before the launch so the town app starts again with the
	  * hall extras.
	  */
	 public static void startTownActivityGoToFloor(Context context) {
         M777Utility.killTownTask(context);
         Intent intent = createGoHallTownActivityIntent(context);
         
         context.startActivity(intent);
	 }
	 
	 /**
	  * Cuts the name at the first dot, so "icon.png" with category "drawable" looks up "icon".
	  * getIdentifier returns 0 when no resource matches.
	  */
	 public static int getResourceId(Context context, String resName, String category) {
		Resources res = context.getResources();
		String tmp_name = new String(resName);
		int index = tmp_name.indexOf(".");
    	if(index != -1){
    		tmp_name = tmp_name.substring(0, index);
    	}
	    int resid = res.getIdentifier(tmp_name, category, context.getPackageName());
	    return resid;
	 }
	 
	 public static boolean isTablet(Context context) {
		    return context.getResources().getBoolean(R.bool.is_tablet);
		}
	 
	  /**
	   * Restarts after a 3000 ms delay.
	   */
	  public static void rebootApplication() {		  
		  M777Utility.rebootApplication(3000);
	  }
	 
	  /**
	   * Schedules, through AlarmManager, a view intent for the custom scheme built from
	   * mApplicationId, then exits the process so the alarm relaunches the app in a new task.
	   * setActivity and setApplicationId must have been called beforehand. The alarm is set before
	   * the exit because nothing runs after exit(0).
	   */
	  public static void rebootApplication(long reboot_waiting_millis) {			  
		  Context context = mActivity.getApplicationContext();
		  Intent intent = new Intent(Intent.ACTION_VIEW);
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		  intent.setData(Uri.parse(String.format("mobage-jp-%s://", mApplicationId)));
		  
		  PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		  AlarmManager mgr = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
		  mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + reboot_waiting_millis, pIntent);
		  Runtime.getRuntime().exit(0);
	  }
	 
}

/*
 * Forwards each Activity lifecycle callback to the Mobage SDK unless DebugConfig says Mobage is
 * ignored, then logs a method name through M7Log.showMethodName. The host activity has to call the
 * matching method from each of its own callbacks for the SDK to see them. getMarketCodeName
 * returns the SDK's market code name, or "MOBAGE" when the SDK reports none.
 */
package jp.co.galvavik.m777.util;

import android.app.Activity;

import com.mobage.android.Mobage;

public final class MobageUtils {
	private MobageUtils(){}
	
	public static void onCreate(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onCreate(act);
			
			M7Log.showMethodName();
		}
	}

	public static void onStart(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onStart(act);
			
			M7Log.showMethodName();
		}
	}
	
	public static void onResume(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onResume(act);
			
			M7Log.showMethodName();
		}
	}

	public static void onPause(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onPause(act);
			
			M7Log.showMethodName();
		}
	}

	public static void onStop(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onStop(act);
			
			M7Log.showMethodName();
		}
	}

	public static void onRestart(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onRestart(act);
			
			M7Log.showMethodName();
		}
	}

	public static void onDestroy(final Activity act){
		if(!DebugConfig.getInstance().ignoresMobage()){
			Mobage.onDestroy(act);
			
			M7Log.showMethodName();
		}
	}

	public static String getMarketCodeName(){
		// The fallback applies only when getMarketCode returns null; getMarketCode is called again
		// to read the name.
		if(Mobage.getMarketCode() != null){
			return Mobage.getMarketCode().name();
		}
		else{
			return "MOBAGE";
		}
	}
}

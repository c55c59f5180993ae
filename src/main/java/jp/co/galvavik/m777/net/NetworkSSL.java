/*
 * Network subclass that registers its host list with M7HttpClient when it is constructed. Any
 * exception during registration is logged and reported as error code "999" through an
 * ErrorDialogHandler bound to this network.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;

import jp.co.galvavik.m777.error.ErrorDialogHandler;
import jp.co.galvavik.m777.error.ErrorInfo;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

/**
 * SSL接続用Networkクラス
 * 
 */
public class NetworkSSL extends Network {

	public NetworkSSL(Context context) {
		super();
		try {
			M7HttpClient.initM7UseHosts(context, getUseHosts());
		} catch (Exception e) {
			M7Log.e(e);
			ErrorInfo errorInfo = new ErrorInfo(new String[] { "999" });
			ErrorDialogHandler errorHandler = new ErrorDialogHandler(context, this);
			errorHandler.handling(errorInfo, 0);
		}
	}

	/**
	 * Called from the constructor, so a subclass override supplies a different host list to
	 * initM7UseHosts.
	 */
	protected M7HostSetting[] getUseHosts() {
		return new M7HostSetting[] {
				new M7HostSetting(M777Utility.getM7Authority(), 0, true),
				new M7HostSetting("mb7-a.game.sp.obdelor.jp", 0, true)
		};
	}

}

package jp.obdelor.a12026315;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.LoadingFragment;
import jp.co.galvavik.m777.net.DebugResourceInfo;
import jp.co.galvavik.m777.net.ResourceInfo;
import jp.co.galvavik.m777.util.M777Utility;
import jp.obdelor.a12026315.resource.SpLib;

/**
 * The loading stage of this game: its application id and its resource archive, SpLib.
 */
public class YoshimuneLoadingFragment extends LoadingFragment {

	/**
	 * SpLib fetched from the selected game host, the download manager's development path.
	 */
	static class HostSpLib extends SpLib implements DebugResourceInfo {
		@Override
		public String getBaseUrl() {
			return M777Utility.getScheme() + "://" + M777Utility.getM7Authority() + "/resource/g/"
					+ YoshimuneActivity.getAppliId(M777Utility.getActivity()) + "/";
		}
	}

	@Override
	protected String getAppliId() {
		return YoshimuneActivity.getAppliId(getActivity());
	}

	@Override
	public String getCopyRightName() {
		return null;
	}

	@Override
	protected List<ResourceInfo> getResourceInfoList() {
		List<ResourceInfo> list = new ArrayList<ResourceInfo>();
		// A debuggable build takes the archive from the game host it was pointed at.
		list.add(M777Utility.isDebugable() ? new HostSpLib() : new SpLib());
		return list;
	}
}

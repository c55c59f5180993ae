package jp.obdelor.a12026315;

import android.content.Context;

import jp.co.galvavik.m777.Configuration;
import jp.co.galvavik.m777.ConsumerInfo;
import jp.co.galvavik.m777.LoadingFragment;
import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.StartActivity;
import jp.co.galvavik.m777.net.M7DorlaTroInfo;
import jp.obdelor.a12026315.app.define.define;

/**
 * The app's launcher: the hall's start activity with this slot game. It is not a release build, so
 * the host selector shows on a first start.
 */
public class YoshimuneActivity extends StartActivity {

	/**
	 * The application id is the number in the package name, "jp.obdelor.a12026315" gives "12026315".
	 */
	static String getAppliId(Context context) {
		return context.getPackageName().replaceAll(".*\\.a([0-9]+).*", "$1");
	}

	@Override
	protected ConsumerInfo getConsumerInfo() {
		return new ConsumerInfo() {
			@Override
			public String getApplicationId() {
				return getAppliId(YoshimuneActivity.this);
			}

			@Override
			public String getSandboxConsumerKey() {
				return "YOUR_SANDBOX_CONSUMER_KEY";
			}

			@Override
			public String getSandboxConsumerSecret() {
				return "YOUR_SANDBOX_CONSUMER_SECRET";
			}

			@Override
			public String getProductConsumerKey() {
				return "YOUR_PRODUCT_CONSUMER_KEY";
			}

			@Override
			public String getProductConsumerSecret() {
				return "YOUR_PRODUCT_CONSUMER_SECRET";
			}
		};
	}

	@Override
	protected M7DorlaTroInfo getM7DorlaTroInfo() {
		return new M7DorlaTroInfo() {
			@Override
			public int getAppId() {
				return define.PARTY_TRACK_ID;
			}

			@Override
			public String getAppKey() {
				return define.PARTY_TRACK_KEY;
			}
		};
	}

	@Override
	public boolean isDeploy() {
		return false;
	}

	@Override
	protected Configuration.GameType getGameType() {
		return Configuration.GameType.SLOT;
	}

	@Override
	protected LoadingFragment getLoadingFragment() {
		return new YoshimuneLoadingFragment();
	}

	@Override
	protected MainFragment getMainFragment() {
		return new YoshimuneMainFragment();
	}
}

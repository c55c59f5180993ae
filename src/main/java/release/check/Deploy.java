package release.check;

/**
 * Whether this is the release build. Set from StartActivity.isDeploy at start-up.
 */
public class Deploy {

	public static boolean DEPLOY = false;
}

package release.check;

/**
 * Whether the staging server is used, and its domain. Set from StartActivity.getStagingInfo at
 * start-up.
 */
public class Staging {

	public static boolean STAGING = false;

	public static String DOMAIN = null;
}

/*
 * Fills M777Env in two stages. First come credentials and flags taken from the StartActivity, then
 * key=value lines from an asset file. Because the file is read second, a key in it overrides the
 * value set earlier. An IOException is only logged, leaving the entries stored so far in place.
 */
package jp.co.galvavik.m777;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

import junit.framework.Assert;

public class Initializer {
	static private final String M777_ENV_FILE = "nana/m777.env";

	/**
	 * M777の設定を行う
	 * @param activity アクティビティ
	 */
	public static void initEnv(Activity activity) {
		try {
			// The cast is outside the IOException catch, so passing any other activity type throws
			// ClassCastException.
			StartActivity sa = (StartActivity) activity;

			ConsumerInfo ci = sa.getConsumerInfo();
			M777Env.set("SANDBOX_CONSUMER_SECRET", ci.getSandboxConsumerSecret());
			M777Env.set("SANDBOX_CONSUMER_KEY", ci.getSandboxConsumerKey());
			M777Env.set("MOBAGE_APPLICATION_ID", ci.getApplicationId());

			M777Env.set("DEPLOY", sa.isDeploy());
			M777Env.set("DEBUG", M777Utility.isDebugable());
			M777Env.set("DEVELOPER_SNWS", sa.isDeveloperSnws());

			Context context = activity.getApplicationContext();
			InputStream is = context.getResources().getAssets().open(M777_ENV_FILE);
			if (is != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				try {
					String str;
					while ((str = br.readLine()) != null) {
						if (str.equals("")) {
							// 空行の場合はスキップして次の行へ移動
							continue;
						}
						// Limit 2 splits at the first '=' only: "A=b=c" stores key "A" with value
						// "b=c". A non-empty line without '=' fails the assertion and throws.
						String[] word = str.split("=", 2);
						Assert.assertTrue("「" + str + "」定数パースエラー", word.length == 2);
						M777Env.set(word[0], word[1]);
					}
				}finally {
					// In finally, so the stream closes even when the assertion throws mid-file.
					is.close();
				}
			}
			M7Log.d("--------Nanaライブラリ定数--------");
			M7Log.d(M777Env.description());
			M7Log.d("----------------------------------");
		} catch (IOException e) {
			M7Log.e("Initializer#initEnv was not set successfully.");
		}
	}

}

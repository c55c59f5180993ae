package jp.co.galvavik.m777;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The FAQ screen opens only pages of the game server: a menu url that would lead to another host is
 * refused and the screen closes without loading anything.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

	@Test
	public void pageOnAnotherHostIsRefused() {
		for (String url : new String[] { "@other.example/_faq_list", ".other.example/_faq_list" }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class).putExtra("url", url);
			ActivityController<FaqActivity> faq = Robolectric.buildActivity(FaqActivity.class, intent).create();
			assertTrue(url, faq.get().isFinishing());
			WebView web = (WebView) ((ViewGroup) faq.get().findViewById(android.R.id.content)).getChildAt(0);
			assertNull(url, shadowOf(web).getLastLoadedUrl());
			faq.destroy();
		}
	}
}

/*
 * Drives the item feature from a loaded main screen reached through Hall.toMain. Tapping ITEM
 * makes the main activity request the server's list (nid 9002) and start ItemListActivity for a
 * result; under Robolectric that start is only recorded, so each test takes the recorded intent
 * and builds and sets up the list activity itself. The list's result code and intent are handed
 * back with receiveResult, and the effect is judged from the server's recorded requests and paths
 * and from the lamp images on the main screen. Rows are found by item id in the list fragments,
 * and dialogs by the tag item_dialog.
 */
package jp.obdelor.a12026315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.co.galvavik.m777.MainFragment;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.item.Item;
import jp.co.galvavik.m777.item.ItemListActivity;
import jp.co.galvavik.m777.item.ItemManager;
import jp.co.galvavik.m777.util.M777BitmapFactory;

/**
 * Items as a user uses them from the main screen: ITEM, the item list, the confirm dialog, the use
 * and the lamps it lights. The server's items: 99 bonus cut (2000), 103 non-stop auto (1000),
 * 131 setting +1 (100), 141 once-skip (2002); each test uses an item no other test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemJobTest extends AppTest {

	/**
	 * Prefix of the server paths that are icon downloads; iconDownloads counts paths starting with
	 * it, and the first test expects ICONS plus each item's image name among the paths.
	 */
	private static final String ICONS = "/resource/sp/item/";


	@Test
	public void usingAnItemLightsItsLampAndTellsTheGame() {
		hall = Hall.toMain();
		ImageView setting = (ImageView) hall.view(R.id.settingImageView);
		// The lamp is checked off first, so the later wait proves that this use lit it.
		assertFalse(shows(setting, "itemlamp_01_on"));

		Intent intent = openItemList();
		ActivityController<ItemListActivity> list = Robolectric.buildActivity(ItemListActivity.class, intent).setup();
		// two tabs; the server's items are all common ones
		assertEquals(2, ((TabLayout) list.get().findViewById(R.id.item_tabs)).getTabCount());
		assertEquals(4, tab(list.get(), 0).getAdapter().getCount());
		assertEquals(0, tab(list.get(), 1).getAdapter().getCount());
		// icons: no drawable has their names, so they come from the server and are kept in the cache
		hall.until("every icon", () -> allIcons(list.get()), 20000);
		for (Item item : items(list.get())) {
			assertTrue(item.getImageName(), Hall.server().paths().contains(ICONS + item.getImageName()));
			assertTrue(item.getImageName(), new File(list.get().getCacheDir(), item.getImageName()).exists());
		}
		// Icon fetches after the first list; the second list must leave this count unchanged,
		// which shows its icons came from the cache.
		int downloads = iconDownloads();

		Item before = item(list.get(), 131);
		assertTrue("setting +1 usable", before.isUsable() && !before.isUsing());
		// Kept so the reopened list can be checked for exactly one fewer.
		int owned = before.getItemNumber();
		tapItem(list.get(), 131);
		assertNotNull(dialogText(list.get(), "使いますか？"));
		pressInDialog(list.get(), "使う");
		assertTrue(list.get().isFinishing());
		assertEquals(ItemListActivity.RESULT_STANDARD_ITEM, shadowOf(list.get()).getResultCode());
		// The result intent is read before the controller destroys the list activity.
		Intent result = shadowOf(list.get()).getResultIntent();
		list.pause().stop().destroy();

		// Requests recorded before the result is delivered; the search below looks only at later
		// ones.
		int sent = Hall.server().requests().size();
		shadowOf(hall.activity).receiveResult(intent, ItemListActivity.RESULT_STANDARD_ITEM, result);
		// 9003 with the item, then the game, told of the item, sends its regular request
		hall.until("the item used and the game told", () -> {
			// use holds the index of a 9003 with item_id 131, and only a 1002 after that index
			// ends the wait. Example: later requests [1002, 9003/131, 1002] give use = 1 at i = 1
			// and true at i = 2; the first 1002 is skipped because use is still -1.
			List<Map<String, String>> r = Hall.server().requests();
			int use = -1;
			for (int i = sent; i < r.size(); i++) {
				if ("9003".equals(r.get(i).get("nid")) && "131".equals(r.get(i).get("item_id"))) {
					use = i;
				} else if (use >= 0 && "1002".equals(r.get(i).get("nid"))) {
					return true;
				}
			}
			return false;
		}, 5000);
		hall.until("the setting lamp on", () -> shows(setting, "itemlamp_01_on"), 5000);
		ImageView spec = (ImageView) hall.view(R.id.specImageView);
		assertEquals(View.VISIBLE, spec.getVisibility());
		// Pixels are compared with sameAs, since the view holds its own drawable instance rather
		// than the resource's.
		assertTrue(((BitmapDrawable) spec.getDrawable()).getBitmap()
				.sameAs(((BitmapDrawable) hall.activity.getResources().getDrawable(R.drawable.spec_up1)).getBitmap()));

		// the list again: icons from the cache; the item one fewer, in use, and a tap shows why it can't be used
		intent = openItemList();
		ActivityController<ItemListActivity> again = Robolectric.buildActivity(ItemListActivity.class, intent).setup();
		hall.until("every icon", () -> allIcons(again.get()), 20000);
		assertEquals(downloads, iconDownloads());
		Item after = item(again.get(), 131);
		assertEquals(owned - 1, after.getItemNumber());
		assertTrue(after.isUsing());
		tapItem(again.get(), 131);
		assertNotNull(dialogText(again.get(), "このアイテムは使用中です"));
		pressInDialog(again.get(), "閉じる");
		// Closing the in-use dialog must not finish the list, as no result was chosen.
		assertFalse(again.get().isFinishing());
		again.pause().stop().destroy();
	}

	@Test
	public void onceSkipIsUsedWithoutARequest() {
		hall = Hall.toMain();
		ImageView bonusCut = (ImageView) hall.view(R.id.bonusCutImageView);
		assertFalse(shows(bonusCut, "itemlamp_03_on"));

		Intent intent = openItemList();
		ActivityController<ItemListActivity> list = Robolectric.buildActivity(ItemListActivity.class, intent).setup();
		hall.until("every icon", () -> allIcons(list.get()), 20000);
		assertTrue(item(list.get(), 141).isUsable());
		tapItem(list.get(), 141);
		pressInDialog(list.get(), "使う");
		// A once-skip ends the list with its own result code, distinct from RESULT_STANDARD_ITEM.
		assertEquals(ItemListActivity.RESULT_ONCE_SKIP_ITEM, shadowOf(list.get()).getResultCode());
		Intent result = shadowOf(list.get()).getResultIntent();
		list.pause().stop().destroy();

		int sent = Hall.server().requests().size();
		shadowOf(hall.activity).receiveResult(intent, ItemListActivity.RESULT_ONCE_SKIP_ITEM, result);
		hall.until("the bonus cut lamp on", () -> shows(bonusCut, "itemlamp_03_on"), 5000);
		// Gives any request the use might send a second to reach the server before the check
		// below.
		hall.pump(1000);
		for (Map<String, String> r : Hall.server().requests().subList(sent, Hall.server().requests().size())) {
			assertFalse("no use request for the once-skip", "9003".equals(r.get("nid")));
		}
	}

	@Test
	public void noItemsShowsItsDialog() throws Exception {
		hall = Hall.toMain();
		// The server stand-in always holds items; the app is brought to a list without any (as after
		// the last one was used up) and its item button handler runs.
		MainFragment main = hall.main();
		// The private item manager's list is emptied in place, then the private handler is called
		// directly instead of tapping ITEM.
		Field field = MainFragment.class.getDeclaredField("mItemManager");
		field.setAccessible(true);
		((ItemManager) field.get(main)).getMyItemList().clear();
		Method clicked = MainFragment.class.getDeclaredMethod("onItemButtonClicked");
		clicked.setAccessible(true);
		clicked.invoke(main);
		hall.until("the no-items dialog", () -> hall.screen().contains("アイテムを持っていません"), 5000);
		hall.press("OK");
		hall.until("the dialog closed", () -> hall.dialogs().isEmpty(), 5000);
		ShadowActivity.IntentForResult started;
		// Drains every activity started for a result so far; none may be the item list.
		while ((started = shadowOf(hall.activity).getNextStartedActivityForResult()) != null) {
			assertFalse("no item list", started.intent.getComponent() != null
					&& ItemListActivity.class.getName().equals(started.intent.getComponent().getClassName()));
		}
	}

	/** Taps ITEM and returns the item list the main screen starts after the server's list (9002). */
	private Intent openItemList() {
		// The 9002 count before the tap, so the wait needs a new request and not an earlier one.
		int sent = count("9002");
		hall.tap(R.id.m777_game_button_item_icon);
		hall.until("the item list request", () -> count("9002") > sent, 10000);
		ShadowActivity shadow = shadowOf(hall.activity);
		final Intent[] found = new Intent[1];
		hall.until("the item list started", () -> {
			ShadowActivity.IntentForResult started;
			// Each wait pass empties the recorded starts; only an ItemListActivity intent is kept,
			// the last one found, and other starts are dropped.
			while ((started = shadow.getNextStartedActivityForResult()) != null) {
				if (started.intent.getComponent() != null
						&& ItemListActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
					found[0] = started.intent;
				}
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	/**
	 * Counts each entry of the server's paths under ICONS, so repeated downloads of one icon count
	 * each time.
	 */
	private static int iconDownloads() {
		int n = 0;
		for (String path : Hall.server().paths()) {
			if (path.startsWith(ICONS)) {
				n++;
			}
		}
		return n;
	}

	private static int count(String nid) {
		int n = 0;
		for (Map<String, String> r : Hall.server().requests()) {
			if (nid.equals(r.get("nid"))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * kind is the fragment argument that splits the two tabs; the tests use 0 and 1. A missing tab
	 * fails the test rather than returning null.
	 */
	private static ListView tab(ItemListActivity activity, int kind) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ItemListActivity.ItemListFragment && f.getArguments().getInt("kind") == kind) {
				return (ListView) f.getView().findViewById(R.id.listView1);
			}
		}
		throw new AssertionError("no tab " + kind);
	}

	private static List<Item> items(ItemListActivity activity) {
		List<Item> all = new ArrayList<Item>();
		for (int kind = 0; kind < 2; kind++) {
			ListView list = tab(activity, kind);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				all.add((Item) list.getAdapter().getItem(i));
			}
		}
		return all;
	}

	/**
	 * True as soon as every item in both tabs has a bitmap, so empty tabs pass.
	 */
	private static boolean allIcons(ItemListActivity activity) {
		for (Item item : items(activity)) {
			if (item.getImageBitmap() == null) {
				return false;
			}
		}
		return true;
	}

	private static Item item(ItemListActivity activity, int id) {
		for (Item item : items(activity)) {
			if (item.getItemId() == id) {
				return item;
			}
		}
		throw new AssertionError("no item " + id);
	}

	/**
	 * Only tab 0 is searched, where the server's items are. The row view is built with getView and
	 * no reused view, then clicked; 200 ms of pumping lets the dialog show.
	 */
	private void tapItem(ItemListActivity activity, int id) {
		ListView list = tab(activity, 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Item) list.getAdapter().getItem(i)).getItemId() == id) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				hall.pump(200);
				return;
			}
		}
		throw new AssertionError("no row for " + id);
	}

	private View dialogText(ItemListActivity activity, String text) {
		// Asserts the dialog is there; null means only that the text was not found in it.
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("item_dialog");
		assertNotNull("the item dialog", dialog);
		return Hall.findText(dialog.getDialog().getWindow().getDecorView(), text);
	}

	private void pressInDialog(ItemListActivity activity, String label) {
		View v = dialogText(activity, label);
		assertNotNull(label, v);
		// The label is often a plain text view inside the button, so parents are climbed to the
		// first one with a click listener, stopping at the root.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		hall.pump(200);
	}

	/** Whether the image view shows the picture of this name. */
	private boolean shows(ImageView view, String name) {
		// False when no bitmap is shown. Otherwise pixels are compared with the bitmap that
		// M777BitmapFactory decodes for the name.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return shown != null && shown.sameAs(M777BitmapFactory.decodeResource(view.getResources(), name, null));
	}
}

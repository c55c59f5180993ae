package jp.co.galvavik.m777.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.galvavik.m777.GameDataAccessor;
import jp.co.galvavik.m777.util.M777BitmapFactory;

/**
 * The rules under the item list: why an item can't be used (ItemManager.canUse), which items are
 * listed, the split into the common and the special tab, and where the icons come from.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesTest {

	/** A name that res/drawable has (its picture is read by name like every image: assets/nana/png). */
	private static final String DRAWABLE_ICON = "d_light_off_under.png";

	private static final long NOW = 1_000_000_000_000L;
	private static final long LATER = NOW + 15 * 60 * 1000;

	private final boolean[] mSpecialItemAllowed = { false };

	@Test
	public void reasonsAnItemCannotBeUsed() {
		ItemManager manager = manager(
				item(1, 1000, 3, -1, 0),   // non-stop
				item(2, 1001, 3, -1, 0),   // special non-stop
				item(3, 2000, 3, 2, 2),    // bonus cut, used as often as allowed
				item(4, 100, 3, 0, 5),     // setting +1 (max 0: no limit)
				item(5, 101, 3, -1, 0),    // setting +2
				item(6, 200, 3, -1, 0),    // bonus up
				item(7, 2002, 3, -1, 0),   // once-skip
				item(8, 2000, 3, -1, 0));  // bonus cut
		manager.updateUsable();
		assertCause(manager, 3, "使用回数上限に達しています");
		assertCause(manager, 6, "使用条件を満たしていません");
		for (int id : new int[] { 1, 2, 4, 5, 7, 8 }) {
			assertCause(manager, id, "使用可能です");
		}

		manager.useItem(1, LATER);
		assertCause(manager, 1, "このアイテムは使用中です");
		assertCause(manager, 2, "類似効果のアイテムが使用中です");

		mSpecialItemAllowed[0] = true;
		manager.useItem(6, LATER);
		assertCause(manager, 4, "類似効果のアイテムが使用中です");
		manager.addExceptItem(6);
		manager.updateUsable();
		assertCause(manager, 4, "使用可能です");
		manager.useItem(4, LATER);
		assertCause(manager, 5, "類似効果のアイテムが使用中です");

		manager.useOnceSkipItem(7);
		assertCause(manager, 7, "このアイテムは使用中です");
		assertCause(manager, 8, "類似効果のアイテムが使用中です");
		assertCause(manager, 3, "使用回数上限に達しています");

		// once their time has passed, the items in use free their kind again
		manager.updateItems(LATER + 1000);
		assertCause(manager, 2, "使用可能です");
		assertCause(manager, 1, "使用可能です");
		assertCause(manager, 5, "使用可能です");
	}

	@Test
	public void onceSkipStaysInUseForADay() {
		ItemManager manager = manager(item(7, 2002, 1, -1, 0));
		long now = System.currentTimeMillis();
		manager.useOnceSkipItem(7);
		// a regular answer's server time 90 s later: still in use, so the bonus end sends its end request
		manager.updateItems(now + 90 * 1000);
		assertTrue(manager.isOnceSkipUsing());
		assertEquals(7, manager.getUsingOnceSkipItemId());
	}

	@Test
	public void itemEndedBeforeAnyRegularAnswerIsNoLongerInUse() {
		ItemManager manager = manager(item(1, 1000, 3, -1, 0));
		manager.useItem(1, LATER);
		// the server has confirmed the end; no regular answer has brought a server time since init
		manager.finishUsing(1);
		assertFalse(manager.findItem(1).isUsing());
	}

	@Test
	public void listHoldsItemsOwnedOrInUse() {
		ItemManager manager = manager(item(1, 1000, 0, -1, 3), item(2, 100, 1, -1, 0));
		assertEquals(1, manager.getMyItemList().size());
		assertEquals(2, manager.getMyItemList().get(0).getItemId());

		// the last one used stays listed while in use, and goes when its time has passed
		manager.useItem(2, LATER);
		manager.checkItemList();
		assertEquals(0, manager.findItem(2).getItemNumber());
		assertFalse(manager.hasNoItem());
		manager.updateItems(LATER + 1000);
		assertTrue(manager.hasNoItem());
	}

	@Test
	public void listSplitsCommonAndSpecialItemsAndFindsIcons() throws Exception {
		// a 7x5 picture in the cache under two names: one with no drawable of its name, one with
		Bitmap cached = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		for (String name : new String[] { "cached_icon.png", DRAWABLE_ICON }) {
			File cacheFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			try (FileOutputStream out = new FileOutputStream(cacheFile)) {
				cached.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		ArrayList<Item> items = new ArrayList<Item>();
		int[] funcs = { 100, 199, 200, 299, 300, 399, 400, 2000, 2999, 3000, 3001, 4000, 4003, 4004 };
		for (int i = 0; i < funcs.length; i++) {
			items.add(item(i + 1, funcs[i], 1, -1, 0, i == 0 ? "cached_icon.png" : DRAWABLE_ICON));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemListActivity.class);
		intent.putExtra("items", items);
		ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class, intent).setup();

		ItemListActivity activity = controller.get();
		assertEquals(Arrays.asList(100, 199, 400, 2000, 2999, 3001, 4004), funcs(tab(activity, 0)));
		assertEquals(Arrays.asList(200, 299, 300, 399, 3000, 4000, 4003), funcs(tab(activity, 1)));

		// a drawable of the image's name comes first, else a file of that name in the cache (no server asked)
		List<Item> shown = new ArrayList<Item>(tab(activity, 0));
		shown.addAll(tab(activity, 1));
		long end = System.currentTimeMillis() + 10000;
		while (!allIcons(shown) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Bitmap drawable = M777BitmapFactory.decodeResource(activity.getResources(), "d_light_off_under",
				activity.getPackageName());
		assertFalse(drawable.getWidth() == 7 && drawable.getHeight() == 5);
		for (Item item : shown) {
			if (item.getItemId() == 1) {
				assertEquals(7, item.getImageBitmap().getWidth());
				assertEquals(5, item.getImageBitmap().getHeight());
			} else {
				assertTrue(item.getImageBitmap().sameAs(drawable));
			}
		}
		controller.pause().stop().destroy();
	}

	private static List<Item> tab(ItemListActivity activity, int kind) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ItemListActivity.ItemListFragment && f.getArguments().getInt("kind") == kind) {
				return ((ItemListActivity.ItemListFragment) f).mItems;
			}
		}
		throw new AssertionError("no tab " + kind);
	}

	private static List<Integer> funcs(List<Item> items) {
		List<Integer> funcs = new ArrayList<Integer>();
		for (Item item : items) {
			funcs.add(item.getFuncId());
		}
		return funcs;
	}

	private static boolean allIcons(List<Item> items) {
		for (Item item : items) {
			if (item.getImageBitmap() == null) {
				return false;
			}
		}
		return true;
	}

	private static void assertCause(ItemManager manager, int id, String cause) {
		Item item = manager.findItem(id);
		assertEquals("item " + id, cause, item.getNotUsableCauseString());
		assertEquals("item " + id + " usable", "使用可能です".equals(cause), item.isUsable());
	}

	private ItemManager manager(Item... items) {
		ItemManager manager = new ItemManager(new ArrayList<Item>(Arrays.asList(items)), NOW, null,
				new Handler(Looper.getMainLooper()));
		manager.setGameDataAccessor((GameDataAccessor) Proxy.newProxyInstance(GameDataAccessor.class.getClassLoader(),
				new Class<?>[] { GameDataAccessor.class }, (proxy, method, args) -> {
					if (method.getName().equals("canUseSpecialItem")) {
						return mSpecialItemAllowed[0];
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
		return manager;
	}

	private static Item item(int id, int func, int owned, int max, int used) {
		return item(id, func, owned, max, used, DRAWABLE_ICON);
	}

	/** An item in the lines of the server's item list (9002). */
	private static Item item(int id, int func, int owned, int max, int used, String image) {
		return new Item(Arrays.asList("" + id, "item " + id, "detail", "" + func, "" + owned, "00:15:00", "-1",
				"" + max, "", "" + used, image));
	}
}

/*
 * Shows the items passed in the launching intent as two swipeable tabs, ordinary and special items
 * split by function id, and returns the id of the item the user decides to use as the activity
 * result. onCreate splits the list, builds one ItemListFragment per tab, then starts a background
 * thread that finds each item's icon and refreshes both lists after each item. Tapping a row opens
 * ItemCheckDialogFragment, whose answer returns to the fragment's onActivityResult and then to
 * useItem, which finishes the activity. A static lock blocks a second dialog until the first
 * reports back, and onDestroy cancels the loader and recycles the icons.
 */
package jp.co.galvavik.m777.item;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobage.android.social.jp.Service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import jp.co.galvavik.m777.M777Activity;
import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.dialog.M7DialogIDs;
import jp.co.galvavik.m777.dialog.fragment.AppliInsideErrorDialogFragment;
import jp.co.galvavik.m777.dialog.fragment.M7DefaultDialogFragment;
import jp.co.galvavik.m777.util.M777BitmapFactory;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

/**
 * アイテムリストを表示します。
 */
public class ItemListActivity extends M777Activity {

    /**
     * Extra key under which finishUseItem and finishToUseOnceSkipItem return the chosen item's id.
     */
    public static final String INTENT_RETVAL_NAME_USE_ITEM_ID = "intent_retval_name_use_item_id";

    public static final String INTENT_RETVAL_NAME_USE_ITEM_LIMITTIME = "intent_retval_name_use_item_limittime";

    public static final String INTENT_RETVAL_NAME_USE_ITEM_RESPONSEVALUE = "intent_retval_name_use_item_responsevalue";

    /**
     * Result code for an ordinary item; a once-skip item returns RESULT_ONCE_SKIP_ITEM (101)
     * instead, so the caller can tell them apart while reading the same id extra.
     */
    public static final int RESULT_STANDARD_ITEM = 100;

    public static final int RESULT_ONCE_SKIP_ITEM = 101;

    /**
     * Every item from the intent, in order; the icon loader walks this list and onDestroy recycles
     * its bitmaps.
     */
    protected List<Item> mItemList;

    /**
     * Items whose function id is outside isSpecialItem's ranges; backs the first tab.
     */
    private List<Item> mNormalItemList;

    /**
     * Items that isSpecialItem accepts; backs the second tab.
     */
    private List<Item> mSpecialItemList;

    /**
     * Set on a tap of the terms link and cleared by a helper thread one second later, so further
     * taps within that second are ignored.
     */
    private boolean mIsMobageClicked = false;// （連打でMobage規約が重複して選択されるのを防ぐ）

    private boolean isTap = false;

    /**
     * Per instance, unlike bDoubleTouchLock, so destroying one screen cancels only its own loader.
     */
    private AtomicBoolean bLoadingCancel = new AtomicBoolean(false);

    /**
     * Static, so one lock covers both tabs' fragments: it is set when a row opens a dialog and
     * cleared when that dialog's result reaches ItemListFragment.onActivityResult.
     */
    private static AtomicBoolean bDoubleTouchLock = new AtomicBoolean(false);

    /**
     * Two empty titles; their length fixes the tab and page count at two, and the tabs are told
     * apart by backgrounds rather than text.
     */
    private final String[] mTabTitles = new String[] { "", "" };

    private final Fragment[] mTabFragments = new Fragment[mTabTitles.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsMobageClicked = false;
        // The lock is static and may still be set by an earlier instance, so it is cleared here
        // before any row can be tapped.
        bDoubleTouchLock.set(false);

        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // it up.
        setTheme(R.style.Moba7Theme);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.m7_item_list_top);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.item_tabs);
        final ViewPager pager = (ViewPager) findViewById(R.id.item_pager);

        // The caller must pass the list as a serializable ArrayList under "items", since the loop
        // below iterates it directly.
        mItemList = (ArrayList<Item>) getIntent().getSerializableExtra("items");

        mNormalItemList = new ArrayList<Item>();
        mSpecialItemList = new ArrayList<Item>();
        // Splits by function id and keeps the original order within each tab; for example, func
        // ids 150, 250 and 3000 give normal [150] and special [250, 3000].
        for (Item item : mItemList) {
            if (isSpecialItem(item.getFuncId())) {
                mSpecialItemList.add(item);
            } else {
                mNormalItemList.add(item);
            }
            M7Log.d(item);
        }
        // Each tab gets its own Bundle holding its list and a kind (0 normal, 1 special); a fresh
        // Bundle is made for the second tab so the first fragment's arguments are not overwritten.
        Bundle commonBun = new Bundle();
        commonBun.putSerializable("items", (ArrayList<Item>) mNormalItemList);
        commonBun.putInt("kind", 0);
        mTabFragments[0] = ItemListFragment.newInstance(commonBun);
        commonBun = new Bundle();
        commonBun.putSerializable("items", (ArrayList<Item>) mSpecialItemList);
        commonBun.putInt("kind", 1);
        mTabFragments[1] = ItemListFragment.newInstance(commonBun);

        pager.setAdapter(new ItemPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);

        // Created on the UI thread, so runnables the loader posts to it run there and may touch
        // views.
        final Handler handler = new Handler();

        // Resolves icons one item at a time off the UI thread, trying in order: getItemIconBitmap,
        // then, when no bundled drawable matches, the cache file and an HTTPS download, and
        // finally M777BitmapFactory by drawable name.
        Thread imgLoadThread = new Thread() {
            @Override
            public void run() {
                for (final Item item : mItemList) {
                    String imagename = item.getImageName();
                    Bitmap b = getItemIconBitmap(imagename);
                    if (b != null) {
                        item.setImageBitmap(b);
                    } else {
                        String drawableName = null;
                        // Strips only the last extension to get a resource name; for example,
                        // "sword.png" gives "sword" and "a.b.png" gives "a.b".
                        if (imagename.contains(".")) {
                            drawableName = imagename.substring(0, imagename.lastIndexOf("."));
                        } else {
                            drawableName = imagename;
                        }
                        Resources resources = getResources();
                        // A non-zero id means a bundled drawable exists, so the cache and network
                        // are skipped and the drawable is decoded after this block.
                        int resId = resources.getIdentifier(drawableName, "drawable", getPackageName());
                        Bitmap bitmap = null;
                        if (resId == 0 && imagename != null) {
                            // The cache file is named after the image name inside the app cache
                            // directory, so one download serves later visits to this screen.
                            File cachedFile = new File(getCacheDir(), imagename);
                            if (cachedFile.exists()) {
                                bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
                            }

                            if (bitmap == null) {
                                HttpsURLConnection connection = null;
                                InputStream in = null;
                                try {
                                    // The URL is the app's scheme and authority, then
                                    // /resource/sp/item/, then the raw image name.
                                    String requestURL = M777Utility.getScheme() + "://" + M777Utility.getM7Authority()
                                            + "/resource/sp/item/" + imagename;
                                    M7Log.i("ItemListActivity#IconImageDownload:" + requestURL);
                                    URL url = new URL(requestURL);
                                    connection = makeHttpsURLConnection(url);
                                    in = connection.getInputStream();

                                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                                    try {
                                        // Copies the response one byte at a time until read
                                        // returns -1 at end of stream.
                                        while (true) {
                                            int c = in.read();
                                            if (c == -1) {
                                                break;
                                            }
                                            bout.write(c);
                                        }

                                        // ディスクキャッシュ
                                        byte[] data = bout.toByteArray();

                                        // The bytes are decoded first and then written to the
                                        // cache; if decoding gives null, bitmap stays null and the
                                        // drawable fallback below still runs.
                                        if (data != null) {
                                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                            FileOutputStream fout = null;
                                            try {
                                                // Passing false truncates any existing cache file;
                                                // on a write error the file is deleted so a partial
                                                // image is not decoded on a later visit.
                                                fout = new FileOutputStream(cachedFile, false);
                                                fout.write(data);
                                                fout.flush();
                                            } catch (IOException e) {
                                                M7Log.e(e);
                                                cachedFile.delete();
                                            } finally {
                                                if (fout != null) {
                                                    fout.close();
                                                }
                                            }
                                        }
                                    } finally {
                                        bout.close();
                                    }
                                } catch (Exception e) {
                                    // Any failure in the download, such as connecting, a timeout
                                    // or reading the stream, is only logged, and the item falls
                                    // through to the drawable fallback.
                                    M7Log.e(e);
                                } finally {
                                    // The stream and connection are released whether or not the
                                    // download succeeded.
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            M7Log.e(e);
                                        }
                                    }
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }
                            }
                        }
                        // Last fallback, also the path taken when a bundled drawable matched the
                        // name.
                        if (bitmap == null) {
                            bitmap = M777BitmapFactory.decodeResource(getResources(), drawableName, getPackageName());
                        }
                        // Checked before the bitmap is attached because onDestroy recycles attached
                        // bitmaps. Returning ends the whole loader, so later items keep no icon
                        // and the law link below never gets its click listener.
                        if (bLoadingCancel.get()) {
                            return;
                        }
                        item.setImageBitmap(bitmap);
                    }
                    // Posted once per item, whether or not an icon was found, so rows fill in
                    // progressively; invalidate skips fragments whose adapter is not built yet.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Fragment f : mTabFragments) {
                                ((ItemListFragment) f).invalidate();
                            }
                        }
                    });
                }

                // Runs only after the loop has handled every item, so the terms link stays inert
                // until all icons are resolved.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView itemlaw = (TextView) findViewById(R.id.m777_item_list_law);
                        itemlaw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsMobageClicked) {// （連打でMobage規約が重複して選択されるのを防ぐ）
                                    return;
                                }
                                mIsMobageClicked = true;
                                Service.openDocument(Service.DocumentType.LEGAL, new Service.OnDialogComplete() {
                                    @Override
                                    public void onDismiss() {
                                        // 特に何もしない
                                    }
                                });
                                // Clears the guard after one second on a separate thread,
                                // regardless of when the document dialog closes.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                        }
                                        mIsMobageClicked = false;
                                    }
                                }).start();
                            }
                        });
                    }
                });
            }
        };
        imgLoadThread.start();

        // Styles tabs by their index in the tab strip: the first gets the common background and
        // the second the special one. On Lollipop and later both are shifted toward each other by
        // tab_x_slide, and the first is raised by 1 in Z so it starts drawn on top.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tabs = tabLayout.getChildAt(i);
            if (tabs instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) tabs).getChildCount(); j++) {
                    View tab = ((ViewGroup) tabs).getChildAt(j);
                    if (j == 0) {
                        tab.setBackgroundResource(R.drawable.tab_bg_common_item);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tab.setTranslationX(tab.getTranslationX() + getResources().getDimension(R.dimen.tab_x_slide));
                            tab.setTranslationZ(tab.getTranslationZ() + 1);
                        }
                    }
                    if (j == 1) {
                        tab.setBackgroundResource(R.drawable.tab_bg_special_item);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tab.setTranslationX(tab.getTranslationX() - getResources().getDimension(R.dimen.tab_x_slide));
                        }
                    }
                }
            }
        }

        // This listener is installed only on Lollipop and later; it swaps the tab elevations and
        // switches the pager itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
                    View tabSelected = tabs.getChildAt(position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tabSelected.setTranslationZ(tabSelected.getTranslationZ() + 1);
                        // 1 - position picks the other of the two tabs; for example, selecting tab
                        // 1 lowers tab 0. Each selection raises one tab by 1 in Z and lowers the
                        // other by 1.
                        View tabUnselected = tabs.getChildAt((1 - position));
                        tabUnselected.setTranslationZ(tabUnselected.getTranslationZ() - 1);
                    }
                    pager.setCurrentItem(position);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

            });
        }

    }

    /**
     * Special ids are 200 to 399, exactly 3000, and 4000 to 4003 inclusive; for example, 399 and
     * 4003 are special, while 400 and 4004 are not.
     */
    private boolean isSpecialItem(int funcID) {
        if (funcID >= 200 && funcID < 300) {
            return true;
        }
        if (funcID >= 300 && funcID < 400) {
            return true;
        }
        if (funcID == 3000) {
            return true;
        }
        if (funcID >= 4000 && funcID <= 4003) {
            return true;
        }
        return false;
    }

    /**
     * Called from a row tap; the dialog targets the tapping fragment, so its result returns to
     * that fragment's onActivityResult.
     */
    public void showAppropriateDialog(Item item, Fragment targetFragment) {
        // 状態に応じたダイアログを表示します
        ItemCheckDialogFragment icd = ItemCheckDialogFragment.newInstance(targetFragment, item, item.isUsable());
        icd.show(getSupportFragmentManager(), "item_dialog");
    }

    /**
     * Reached only after the user confirms in the usable-item dialog. A RuntimeException from
     * finishUseItem leaves the activity open and shows an error dialog instead.
     */
    protected void useItem(Item item) {
        if (item.isOnceSkipItem()) {
            finishToUseOnceSkipItem(item);
        } else {
            try {
                finishUseItem(item.getItemId());
            } catch (RuntimeException e) {
                M7Log.e(e);
                AppliInsideErrorDialogFragment frag = AppliInsideErrorDialogFragment.newInstance();
                frag.show(getSupportFragmentManager(), "error_dialog");
            }
        }
    }

    /**
     * Returns RESULT_ONCE_SKIP_ITEM with the item id and closes the screen.
     */
    protected void finishToUseOnceSkipItem(Item item) {
        Intent i = new Intent();
        i.putExtra(INTENT_RETVAL_NAME_USE_ITEM_ID, item.getItemId());
        // 選択したスキップアイテムを戻り値にセットします
        setResult(RESULT_ONCE_SKIP_ITEM, i);
        finish();
    }

    /**
     * Like finishToUseOnceSkipItem but with RESULT_STANDARD_ITEM, and it takes only the id.
     */
    protected void finishUseItem(int itemId) {
        Intent i = new Intent();
        i.putExtra(INTENT_RETVAL_NAME_USE_ITEM_ID, itemId);
        // 選択したアイテムを戻り値にセットします
        setResult(RESULT_STANDARD_ITEM, i);
        finish();
    }

    /**
     * A fragment containing a simple view.
     */
    public static class ItemListFragment extends Fragment {

        /**
         * The list this tab shows, read from the fragment arguments in onActivityCreated.
         */
        public List<Item> mItems;

        /**
         * Null until onActivityCreated runs, which is why invalidate checks it.
         */
        private ArrayAdapter adapter;

        public ItemListFragment() {

        }

        public static ItemListFragment newInstance(Bundle commonBun) {
            ItemListFragment fragment = new ItemListFragment();
            fragment.setArguments(commonBun);
            return fragment;
        }

        /**
         * Receives the dialog's result through the target fragment set in
         * ItemCheckDialogFragment.newInstance; the request code tells which of the two dialogs it
         * was.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            final boolean DecisionOperation;
            // Only a result code of 0 counts as the decision to use the item; any other code just
            // releases the lock.
            if (resultCode == 0) {
                DecisionOperation = true;
            } else {
                DecisionOperation = false;
            }

            if (requestCode == M7DialogIDs.USABLE_ITEM) {
                // The item comes from the returned intent, not from mItems, so the usable case
                // expects an intent that carries it under "item".
                Item item = (Item) intent.getExtras().getSerializable("item"); // 呼び出し時のItem
                if (DecisionOperation) {
                    ((ItemListActivity) getActivity()).useItem(item);
                }
                // Cleared whether or not the item was used, so a cancelled dialog enables taps
                // again.
                bDoubleTouchLock.set(false);
            }
            if (requestCode == M7DialogIDs.NOT_USABLE_ITEM) {
                bDoubleTouchLock.set(false);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.m777_item_list, null);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The list and adapter are set up here, once the fragment's view and activity exist;
            // until then adapter stays null.
            mItems = (ArrayList<Item>) getArguments().getSerializable("items");
            ItemAdapter customAdapater = new ItemAdapter(getActivity(), mItems);
            ListView listView = (ListView) getView().findViewById(R.id.listView1);

            listView.setAdapter(customAdapater);
            adapter = customAdapater;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Item item = (Item) parent.getAdapter().getItem(position);
                    // Rows whose icon is not loaded yet ignore taps.
                    if (item.getImageBitmap() == null) {
                        return;
                    }
                    // Check then set on the shared lock; both run on the UI thread, so two quick
                    // taps open only one dialog.
                    if (bDoubleTouchLock.get()) {
                        return;
                    }
                    bDoubleTouchLock.set(true);

                    ItemListActivity activity = (ItemListActivity) getActivity();
                    activity.showAppropriateDialog(item, ItemListFragment.this);
                }
            });
        }

        /**
         * Called by the loader after each item so rows redraw with newly attached icons.
         */
        public void invalidate() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class ItemPagerAdapter extends FragmentPagerAdapter {

        public ItemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragments built in onCreate rather than new ones; position must be 0 or 1.
         */
        @Override
        public Fragment getItem(int position) {

            return mTabFragments[position];
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return mTabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the icon loader before the bitmaps are recycled when the screen is destroyed.
        bLoadingCancel.set(true);
        // Each attached bitmap is recycled and detached, so rows and dialogs must not draw them
        // after this point.
        for (Item item : mItemList) {
            if (item.getImageBitmap() != null) {
                item.getImageBitmap().recycle();
                item.setImageBitmap(null);
            }
        }
    }

    /**
     * Returns null here, so every icon goes through the loader's fallback chain; a subclass may
     * override it to supply bitmaps first.
     */
    protected Bitmap getItemIconBitmap(String imagename) {
        return null;
    }

    /**
     * Opens the connection with 10-second connect and read timeouts and caching allowed; on API 14
     * to 18 it also sends Connection: close. The caller must close the stream and disconnect.
     */
    private static HttpsURLConnection makeHttpsURLConnection(URL url) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        /* 一通りの設定 */
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < 19) {
            con.setRequestProperty("Connection", "close");
        }
        con.setDoInput(true);
        con.setConnectTimeout(10 * 1000);
        con.setReadTimeout(10 * 1000);
        con.setUseCaches(true);
        return con;
    }

    public static class ItemCheckDialogFragment extends M7DefaultDialogFragment {

        /**
         * isUse picks the dialog: a use or don't-use confirmation with request code USABLE_ITEM,
         * or a close-only notice titled with the reason, with NOT_USABLE_ITEM. Both show the item
         * row layout, which onActivityCreated fills in.
         */
        public static ItemCheckDialogFragment newInstance(Fragment caller, Item item, boolean isUse) {
            ItemCheckDialogFragment icd = new ItemCheckDialogFragment();
            if (isUse) {
                // 使う
                icd.setTargetFragment(caller, M7DialogIDs.USABLE_ITEM);
                icd.setTitle("使いますか？");
                icd.setContentID(R.layout.m777_item_row);
                icd.setPositiveButton("使う");
                icd.setNegativeButton("使わない");
            } else {
                // 使えない
                icd.setTargetFragment(caller, M7DialogIDs.NOT_USABLE_ITEM);
                icd.setTitle("" + item.getNotUsableCauseString());
                icd.setContentID(R.layout.m777_item_row);
                icd.setPositiveButton("閉じる");
            }
            // The item is stored in the arguments after commit(), and onActivityCreated reads it
            // back under "item".
            icd.commit();

            // ダイアログに渡す値を設定します
            icd.getArguments().putSerializable("item", item);
            return icd;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            Item item = (Item) getArguments().getSerializable("item");

            // Fills the shared row layout with the name, icon and detail, and hides the count and
            // progress views that the layout also holds.
            View dialogContentView = getDialog().findViewById(R.id.m7_dialog_board_content);
            TextView nameTextView = (TextView) dialogContentView.findViewById(R.id.text);
            ImageView imageView = (ImageView) dialogContentView.findViewById(R.id.image);

            nameTextView.setText(item.getItemName());
            imageView.setImageBitmap(item.getImageBitmap());

            TextView itemDetailText = (TextView) dialogContentView.findViewById(R.id.text_item_detail);
            itemDetailText.setText(item.getDetail());

            dialogContentView.findViewById(R.id.text_item_num).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.item_list_progress).setVisibility(View.GONE);

            dialogContentView.setPadding(4, 4, 4, 4);
        }
    }
}

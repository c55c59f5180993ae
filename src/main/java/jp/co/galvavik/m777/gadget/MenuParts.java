/*
 * Holds one menu entry parsed from a JSON object: an optional action, name, link, scheme, up to
 * three image paths, and child entries built recursively from the node array. After parsing,
 * loadImages turns each present image path into a Bitmap, and isCompletedloadImages and
 * isLoadImageFailed report progress. The loaded bitmaps then feed createSelector, which builds
 * state rows for a normal, pressed and selected look, and getImageRatio. A failed download clears
 * its path, so that image counts as complete. toString dumps the entry and one level of children
 * for logging.
 */
package jp.co.galvavik.m777.gadget;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.galvavik.m777.net.M7ImageDownloader;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * メニューパーツ.
 */
public class MenuParts {
    /**
     * JSON keys read by analysis; the key "image" fills image1.
     */
    private static final String ACT = "act";
    private static final String NAME = "name";
    private static final String IMAGE = "image";
    private static final String IMAGE2 = "image2";
    private static final String IMAGE3 = "image3";
    private static final String URL = "url";
    private static final String SCHEME = "scheme";
    private static final String NODE = "node";

    private String act;
    private String name;
    private String url;
    private String scheme;
    private String image1;
    private String image2;
    private String image3;
    private Bitmap image1Bitmap;
    private Bitmap image2Bitmap;
    private Bitmap image3Bitmap;
    /**
     * Stays null when the JSON has no node key; an empty array gives an empty list.
     */
    private ArrayList<MenuParts> node = null;
    /**
     * Set by loadImages when any download throws, and never cleared in this class.
     */
    private boolean isLoadImageFailed = false;
    /**
     * Collects the path of each image whose download threw.
     */
    private ArrayList<String> loadImageFailedList = new ArrayList<String>();

    /**
     * コンストラクタ.
     * @param json
     */
    public MenuParts(JSONObject json) {
        // Parsing errors are logged and swallowed, so the object is always built, with fields read
        // before the failing key already set.
        analysis(json);
    }

    /**
     * act.
     */
    public String getAct() {
        return act;
    }

    /**
     * name.
     */
    public String getName() {
        return name;
    }

    /**
     * image1.
     */
    public String getImage1() {
        return image1;
    }

    /**
     * image2.
     */
    public String getImage2() {
        return image2;
    }

    /**
     * image3.
     */
    public String getImage3() {
        return image3;
    }

    /**
     * url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * scheme.
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * node.
     */
    public ArrayList<MenuParts> getNode() {
        return node;
    }

    /**
     * image1Bitmap.
     */
    public Bitmap getImage1Bitmap() {
        return image1Bitmap;
    }

    /**
     * image2Bitmap.
     */
    public Bitmap getImage2Bitmap() {
        return image2Bitmap;
    }

    /**
     * image3Bitmap.
     */
    public Bitmap getImage3Bitmap() {
        return image3Bitmap;
    }


    /**
     * isLoadImageFailed.
     */
    public boolean isLoadImageFailed() {
        return isLoadImageFailed;
    }

    /**
     * JSONデータより解析する。.
     * @param json
     */
    private void analysis(JSONObject json) {
        try {
            // Every key is optional and a missing key leaves its field null. On a JSONException,
            // the keys after the failing one stay unread.
            if (json.has(ACT)) {
                act = json.getString(ACT);
            }
            if (json.has(NAME)) {
                name = json.getString(NAME);
            }
            if (json.has(IMAGE)) {
                image1 = json.getString(IMAGE);
            }
            if (json.has(IMAGE2)) {
                image2 = json.getString(IMAGE2);
            }
            if (json.has(IMAGE3)) {
                image3 = json.getString(IMAGE3);
            }
            if (json.has(URL)) {
                url = json.getString(URL);
            }
            if (json.has(SCHEME)) {
                scheme = json.getString(SCHEME);
            }
            if (json.has(NODE)) {
                // Children are parsed with the same constructor, so nesting can go to any depth.
                nodeAnalysis(json.getJSONArray(NODE));
            }
        } catch (JSONException e) {
            M7Log.e("MenuParts#analysis.", e);
        }
    }

    /**
     * JSONデータのNodeを解析する。.
     * @param jsonArray
     */
    private void nodeAnalysis(JSONArray jsonArray) {
        try {
            // The list is created before the loop, so an error partway keeps the children parsed
            // up to that point.
            node = new ArrayList<MenuParts>();
            for (int i = 0; i < jsonArray.length(); i++) {
                MenuParts parts = new MenuParts(jsonArray.getJSONObject(i));
                node.add(parts);
            }
        } catch (JSONException e) {
            M7Log.e("MenuParts#nodeAnalysis.", e);
        }
    }

    /**
     * 画像の縦横比（高さ÷幅）を算出する。.
     */
    public float getImageRatio() {
        float ratio = 1.0f;
        if (image1Bitmap != null) {
            // Uses image1 only; a 150 x 300 (width x height) bitmap gives 2.0. Without that bitmap
            // the ratio is 1.0.
            ratio = image1Bitmap.getHeight() / (float) image1Bitmap.getWidth();
        }
        return ratio;
    }

    /**
     * セレクタ用の画像と状態の配列を作成する.
     */
    public Object[][] createSelector() {
        // Rows are filled in the order image1, image2, image3, one row for each loaded bitmap.
        // Images whose bitmap is not set get no row.
        int cnt = 0;
        if (getImage1Bitmap() != null) {
            cnt++;
        }
        if (getImage2Bitmap() != null) {
            cnt++;
        }
        if (getImage3Bitmap() != null) {
            cnt++;
        }

        // With no loaded bitmap the method returns null rather than an empty array.
        if (cnt == 0) {
            return null;
        }

        // Rows are sized to the bitmaps present. With image1 and image3 loaded there are two rows:
        // normal, then selected.
        Object[][] obj = new Object[cnt][];
        int idx = 0;

        if (getImage1Bitmap() != null) {
            // A negative state id means the state must be absent. The image1 row is therefore the
            // normal image, used when neither pressed nor selected.
            Object[] sub_obj = {getImage1Bitmap(), -android.R.attr.state_pressed,
                    -android.R.attr.state_selected};
            obj[idx++] = sub_obj;
        }
        if (getImage2Bitmap() != null) {
            // Each row holds the bitmap first, followed by the state ids it applies to.
            Object[] sub_obj = {getImage2Bitmap(), android.R.attr.state_pressed};
            obj[idx++] = sub_obj;
        }
        if (getImage3Bitmap() != null) {
            Object[] sub_obj = {getImage3Bitmap(), android.R.attr.state_selected};
            obj[idx++] = sub_obj;
        }
        return obj;
    }

    /**
     * 画像をロードする。.
     * @param context
     */
    public void loadImages(Context context) {
        // Each image is tried on its own. A throwing download records the path, sets the failed
        // flag and nulls the path, which lets isCompletedloadImages treat that image as done.
        if (image1 != null) {
            try {
                image1Bitmap = loadImage(context, image1);
            } catch (Exception e) {
                loadImageFailedList.add(new String(image1));
                image1 = null;
                isLoadImageFailed = true;
            }
        }
        if (image2 != null) {
            try {
                image2Bitmap = loadImage(context, image2);
            } catch (Exception e) {
                loadImageFailedList.add(new String(image2));
                image2 = null;
                isLoadImageFailed = true;
            }
        }
        if (image3 != null) {
            try {
                image3Bitmap = loadImage(context, image3);
            } catch (Exception e) {
                loadImageFailedList.add(new String(image3));
                image3 = null;
                isLoadImageFailed = true;
            }
        }
    }

    /**
     * 画像をロード完了したか.
     */
    public boolean isCompletedloadImages() {
        // Complete when every non-null path has a bitmap; absent paths, and paths cleared after a
        // failed load, count as done.
        if (image1 != null && (image1Bitmap == null)) {
            return false;
        }
        if (image2 != null && (image2Bitmap == null)) {
            return false;
        }
        if (image3 != null && (image3Bitmap == null)) {
            return false;
        }
        return true;
    }

    /**
     * Bitmapを取得する。
     * @param context
     * @param uri
     */
    private Bitmap loadImage(Context context, String uri) throws Exception {
        String url = M777Utility.getScheme() + "://" + M777Utility.getM7Authority() + uri;
        return M7ImageDownloader.getBitmap(context, url, true);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Passing null selects the full dump of this entry.
        toStringSub(null, builder);
        return builder.toString();
    }

    private void toStringSub(MenuParts sub, StringBuilder builder) {
        if (sub == null) {
            builder.append("---------- MenuPatrs ----------");
            builder.append("\n");
            builder.append("ACT:" + act);
            builder.append("\n");
            builder.append("NAME:" + name);
            builder.append("\n");
            builder.append("IMAGE1:" + image1);
            builder.append("\n");
            builder.append("IMAGE2:" + image2);
            builder.append("\n");
            builder.append("IMAGE3:" + image3);
            builder.append("\n");
            builder.append("URL:" + url);
            builder.append("\n");
            builder.append("SCHEME:" + scheme);
            builder.append("\n");

            // Children go through the else branch, which prints only their own fields and not
            // their children.
            if (node != null) {
                builder.append("  ----- MenuPatrs#Node -----     ");
                builder.append("\n");
                for (int i = 0; i < node.size(); i++) {
                    toStringSub(node.get(i), builder);
                }
            }
        } else {
            builder.append("  -----");
            builder.append("\n");
            builder.append("  ACT:"+sub.act);
            builder.append("\n");
            builder.append("  NAME:"+sub.name);
            builder.append("\n");
            builder.append("  IMAGE1:"+sub.image1);
            builder.append("\n");
            builder.append("  IMAGE2:"+sub.image2);
            builder.append("\n");
            builder.append("  IMAGE3:"+sub.image3);
            builder.append("\n");
            builder.append("  URL:" + sub.url);
            builder.append("\n");
            builder.append("  SCHEME:" + sub.scheme);
            builder.append("\n");
        }
    }
}

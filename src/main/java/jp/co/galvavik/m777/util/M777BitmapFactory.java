/*
 * Decodes named images into Bitmaps and Drawables. It first tries the bytes M777ImageResource
 * supplies, from a development asset or the decoded pack, and when those are missing it uses a
 * drawable resource of the same name, with the app icon as the last resort. A missing or
 * undecodable image ends in a junit assertion failure rather than a null result.
 */
package jp.co.galvavik.m777.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import jp.co.galvavik.m777.R;

import junit.framework.Assert;

public class M777BitmapFactory {
	/**
     * 特定のBitmap取得
     */
    private static Bitmap getDecryptBitmap(Resources res, String resname) {
        return getDecryptBitmap(res, resname, null);
    }

    private static Bitmap getDecryptBitmap(Resources res, String resname, BitmapFactory.Options opts) {
        Bitmap bm = null;
        InputStream is = null;
        try {
            byte[] data = M777ImageResource.getImageData(res, resname);
            // A null here lets decodeResource fall back to the regular drawable resources.
            if (data == null) {
                // リソースなし
                return null;
            }
            if (data != null) {
                is = new ByteArrayInputStream(data);
            }
            Assert.assertTrue(is != null); // リソースがない
            
            try {
                TypedValue tval = new TypedValue();
                // Density 160 makes the decoder treat the bytes as mdpi and scale them to the
                // screen unless opts says otherwise: for example, a 100-pixel-wide image becomes
                // 300 pixels wide on a 480 dpi display.
                tval.density = 160;
                bm = BitmapFactory.decodeResourceStream(res, tval, is, null, opts);
            } finally {
                is.close();
            }
            
            Assert.assertTrue(bm != null);
        } catch (Exception e) {
            M7Log.e(e);
            Assert.fail();
        }
        
        return bm;
    }
	
    /**
     * 同リソースのメソッドにより取得 imgで開発時pngフォルダがあったら、doasetに。
     */
    public static Drawable getDrawable(final Resources res,
            final String resname, final String packageName) {
        Bitmap bm = M777BitmapFactory.decodeResource(res, resname, packageName);
        return new BitmapDrawable(res, bm);
    }
    
    /**
     * 同リソースのメソッドにより取得 imgで開発時pngフォルダがあったら、doasetに。Optionsはなし
     */
    public static Bitmap decodeResource(Resources res, String resname, final String packageName) {
        return decodeResource(res, resname, null, packageName);
    }

    /**
     * 同リソースのメソッドにより取得 imgで開発時pngフォルダがあったら、doasetに。
     */
    public static Bitmap decodeResource(Resources res, String resname,
            BitmapFactory.Options opts, final String packageName) {
        Bitmap bm = getDecryptBitmap(res, resname, opts);
        
        if (bm == null) {
        	// getIdentifier returns 0 when no such drawable is found, which selects the icon
        	// fallback.
        	int resId = res.getIdentifier(resname, "drawable", packageName);
        	M7Log.d("getDecryptBitmap() resId:"+resId+", resname:"+resname);
            if (resId != 0) {
                bm = BitmapFactory.decodeResource(res, resId, opts);
            } else {
            	bm = BitmapFactory.decodeResource(res, R.drawable.icon, opts);
            }
        }
        
        Assert.assertTrue(bm != null);
        
        return bm;
    }
}

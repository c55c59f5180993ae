/*
 * Stands in for a failed advertise image download by reporting success and supplying image bytes
 * from the device. handling returns true and getParam answers with the success code 00.
 * getDownloadBinarys returns one image: the cached file if it can be read, otherwise a bundled
 * banner encoded as PNG.
 */
package jp.co.galvavik.m777.error;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.net.IErrorNetworkHandler;
import jp.co.galvavik.m777.util.M777BitmapFactory;
import jp.co.galvavik.m777.util.M777Utility;

public class ErrorStartAdvertiseImageHandler implements IErrorNetworkHandler {

    public static final String ADVERTISE_IMAGE_CACHE = "advertise_image_cache";
    private Resources mResource;
    private ContextWrapper mContextWrapper;

    private ErrorStartAdvertiseImageHandler(ContextWrapper contextWrapper, Resources resouce) {
        mContextWrapper = contextWrapper;
        mResource = resouce;
    }

    public boolean handling(ErrorInfo errorInfo, int retryCount) {
        return true;
    }

    public List<String> getParam() {
        List<String> ok = new ArrayList<String>();
        ok.add("00");
        return ok;
    }

    public byte[][] getDownloadBinarys() {
        byte[][] result = new byte[1][];

        byte[] imageByteArray = M777Utility.readFromFile(mContextWrapper, ADVERTISE_IMAGE_CACHE);
        // A null result, for example when no cache file exists yet, selects the bundled
        // ad_banner02 image.
        if (imageByteArray == null) {
            Bitmap bitmap = M777BitmapFactory.decodeResource(mResource, "ad_banner02", null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The bitmap is recycled only after its PNG bytes are in the stream, and it must not
            // be used after this point.
            bitmap.recycle();
            result[0] = stream.toByteArray();
        } else {
            result[0] = imageByteArray;
        }
        return result;
    }

}

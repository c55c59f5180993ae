/*
 * Fetches an image over HTTPS and decodes it to a Bitmap, optionally reading and writing a copy
 * under the app cache directory, keyed by the URL. getBitmap checks the cache first and downloads
 * through a connection from makeHttpsURLConnection only on a cache miss or an undecodable cached
 * file. The cached file takes the last path segment given by getImageName as its name.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import jp.co.galvavik.m777.util.M7Log;

/**
 * M7IX
 */
public class M7ImageDownloader {

    /**Xy[SIʕ擾
     *
     * @param context  AeBre
     * @param urlString  摜NlDoC@HTTPSɂ̑Ή　
     * @param cache  use the local cache directory for the image
     * @return  Bitmap  Ytf[^
     * @throws Exception  ACI
     */
    public static Bitmap getBitmap(Context context, String urlString, boolean cache)throws Exception {
        String hash = null;
        File cacheDir = null;
        File cacheFile = null;
        String imageName = getImageName(urlString);
        InputStream in = null;
        HttpsURLConnection con = null;
        FileOutputStream fos = null;
        Bitmap bmp = null;

        // A URL with no '/' gives no image name, so null is returned without any network access.
        if(imageName == null){
            return null;
        }

        try {
            if(cache) {
                // Cache directory is named after the hash of the URL
                hash = Integer.toHexString(urlString.hashCode());
                cacheDir = new File(context.getCacheDir() + "/" + hash);
                if(!cacheDir.exists())
                {
                    cacheDir.mkdirs();
                }

                // The file sits in a directory named after the hex hash of the whole URL: a
                // hashCode of 255 gives the directory "ff", and a negative hash gives 8 hex
                // digits.
                cacheFile = new File(context.getCacheDir() + "/" + hash, imageName);
                if(cacheFile.exists()){
                    bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    // An unreadable cached file is not returned. The code falls through to
                    // download, and a successful download then overwrites the file.
                    if(bmp != null){
                        M7Log.i("M7ImageDownloader Retuned Cache File => " + cacheFile.getAbsolutePath());
                        return bmp;
                    }
                }
            }

            M7Log.i("M7ImageDownloader imageName : " + imageName + ", Url:" + urlString);

            URL url = new URL(urlString);
            // openConnection's result is cast to HttpsURLConnection, so a non-HTTPS URL fails with
            // ClassCastException, which is logged and rethrown below.
            con = makeHttpsURLConnection(url);

            in = con.getInputStream();
            byte[] ba;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                byte[] buffer = new byte[2048];

                int len;
                // The whole body is read into memory in 2048-byte chunks before decoding.
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }

                ba = bos.toByteArray();
            } finally {
                bos.close();
            }

            if (ba != null) {
                // decodeByteArray returns null for bytes that are not an image. Those bytes are
                // still written to the cache, so the next cached call downloads again.
                bmp = BitmapFactory.decodeByteArray(ba, 0, ba.length);

                if(cache) {
                    /**acXXicache filehead */
                    try{
                        fos = new FileOutputStream(cacheFile, false);
                        fos.write(ba);
                        fos.flush();
                    }
                    catch(IOException ex) {
                        M7Log.e(ex);
                        // A failed write removes the file so a partial image is not left behind
                        // for the next cache lookup.
                        cacheFile.delete();
                    }
                    finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            M7Log.e(e);
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (con != null) {
                con.disconnect();
            }
        }

        return bmp;
    }

    /** YNʕtȃtĕԂ B */
    private static String getImageName(String url) {

        int last = url.lastIndexOf('/');
        if (last != -1) {
            return url.substring(last + 1, url.length());
        }

        return null;
    }

    /** https connection rquest Ԃ B */
    private static HttpsURLConnection makeHttpsURLConnection(URL url)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

        // From API 14 through 18, "Connection: close" is sent, so those versions do not keep the
        // connection alive for reuse.
        if (Build.VERSION.SDK_INT > 13 && Build.VERSION.SDK_INT < 19) {
            con.setRequestProperty("Connection", "close");
        }

        con.setDoInput(true);
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        con.setUseCaches(true);

        return con;
    }
}

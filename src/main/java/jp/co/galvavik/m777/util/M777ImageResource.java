/*
 * Supplies raw image bytes by name and sets up static state lazily on first use: whether a
 * development folder assets/nana/png exists, an snwFile keyed with bytes inflated by Compressor,
 * and the decoded contents of the raw pack resource. getImageData prefers a file in the
 * development folder and otherwise searches the pack, whose entries form a chain linked by
 * offsets. flush drops this state, so the next getImageData repeats the whole setup.
 */
package jp.co.galvavik.m777.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import jp.co.galvavik.m777.R;

import junit.framework.Assert;

import snwlib.snwFile;

/**
 * SDK外での画像リソースを扱う。
 * 
 */
public class M777ImageResource {
	
	/** asset pngファイルフォルダパス */
	private static final String ASSETS_DEV_IMG_PATH = M777ImageResource.ASSETS_NANA_PATH + "/" + "png" ;
	
	/** デバッグのためのpngファイル指定時に必要な拡張子 */
	private static final String NORMAL_DEV_IMG_EXT = ".png";
	
	/** pack file */
	private static final int PACK_RAW_FILE = R.raw.img;
	
	/** pngフォルダのあるassetsフォルダパス */
	private static final String ASSETS_NANA_PATH = "nana";
	
	/**「nana」フォルダ以下にある「png」フォルダ（開発用）が存在するか */
	private static boolean sbExistDevPngDir = false;
	
	/** snwfile */
	private static snwFile sSnwFile = null;
	
	/** 画像が格納されたデータ */
	private static byte[] sPackData = null;

	
	/** 初期化 */
	private static void init(final Resources res) {
		sbExistDevPngDir = isDirectory(res, ASSETS_DEV_IMG_PATH);
		initSnwFile(res);
		initPackData(res);
	}
	
	/** 「nana」フォルダ以下にある「png」フォルダ（開発用）が存在するかチェック */
	private static boolean isDirectory(final Resources res, final String path) {
		boolean bdir = false;
		try {
			AssetManager am = res.getAssets();
			// list returns the folder's entries, so an empty or absent folder and an IOException
			// both count as no development folder.
			bdir = (am.list(path).length > 0);
		} catch (IOException e) {
			M7Log.e(e);
		}
		return bdir;
	}
	
	/**
	 * snwFile初期化
	 */
	private static void initSnwFile(final Resources res) {
		sSnwFile = new snwFile();
		byte[] compressedKey = new JUtil().getBytes();
		// The key is stored compressed and inflated here; the pack decoded below depends on it, so
		// init must run this step before initPackData.
		byte[] key = Compressor.decompress(compressedKey);
		sSnwFile.setKey(key, key.length);
	}
	
	/** Pack File */
	private static void initPackData(final Resources res) {
		byte[] sdata = null;
        int size = 0;
        try {
            InputStream is = res.openRawResource(PACK_RAW_FILE);

            try {
                size = is.available();
                sdata = new byte[size];
                is.read(sdata);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            M7Log.e(e);
            // A missing pack is fatal only when there is no development folder to serve images
            // from.
            if (!sbExistDevPngDir) {
            	Assert.fail("pack file open error");
            }
        }
        
        if (sdata != null) {
            sPackData = sSnwFile.decode(sdata, size);
        }
	}
	
	/** 画像ファイル読み込み */
	public static byte[] getImageData(final Resources res, final String resname) {
		if (sSnwFile == null) {
			init(res);
		}
		
		// If the development file is absent or unreadable, the exception is logged and the pack is
		// searched instead.
		if (sbExistDevPngDir) {
			AssetManager am = res.getAssets();
			String filename = ASSETS_DEV_IMG_PATH + "/" + resname + NORMAL_DEV_IMG_EXT;
			//開発確認のためのhall画像はjpgで
			if ( "hall_loading".equals(resname) ) {
				filename = ASSETS_DEV_IMG_PATH + "/" + resname + ".jpg";
			}
			
			
			try {
				InputStream is = am.open(filename);
				if (is != null) {
					byte[] data = null;
					try {
						int size = is.available();
						data = new byte[size];
						is.read(data);
					} finally {
						is.close();
					}
					
					if (data != null) {
						return data;
					}
				}
			} catch (Exception e) {
				M7Log.e(e);
			}
		}
		
		//assets/nana/pngフォルダが存在しなかった場合、または読み込めなかった場合
		return getImageDataFromPackData(res, resname);
	}
	
	/** snwFileデコード済みデータ */
    private static byte[] getPackData(final Resources res) {
        if (sPackData == null) {
            initPackData(res);
        }
        return sPackData;
    }
    
    /** 画像データ取得 */
    public static byte[] getImageDataFromPackData(final Resources res, final String resname) {
        byte[] src = getPackData(res);
        
        int idx = 0;
        byte[] data = null;
        do {
        	// Each entry begins with the offset of the next entry and then the data length, both
        	// 4-byte little-endian, followed by the zero-terminated name and then the data; a next
        	// offset of 0 ends the chain.
        	int idxn = GetInt(src, idx);
        	int len = GetInt(src, idx + 4);
        	int idxfn = idx + 8;
        	int lenn = 0;
        	while (src[idxfn + lenn] != 0)
        		lenn++;
        	String name = new String(src, idxfn, lenn);
        	int idxd = idxfn + name.length() + 1;

        	String namef = name;
        	// Names are compared without their extension, so an entry named btn_menu_on.png
        	// answers a request for btn_menu_on.
        	int i = name.lastIndexOf('.');
        	if (i != -1) {
        		namef = name.substring(0, i);
        	}
        	
        	if (resname.equals(namef)) {
        		data = new byte[len];
        		System.arraycopy(src, idxd, data, 0, len);

        		return data;
        	}
        	
        	if (idxn == 0) {
        		break;
        	}
        	idx = idxn;
        } while (true);
        
        return data;
    }
    
    /** int読み込み */
    public static int GetInt(byte[] b, int idx) {
        // idx holds the lowest byte, so 0x10 0x00 0x00 0x00 gives 16; the top byte can stay
        // unmasked because its sign-extended bits are shifted out.
        return b[idx + 3] << 24 | (b[idx + 2] & 0xff) << 16 | (b[idx + 1] & 0xff) << 8
                | b[idx + 0] & 0xff;
    }
    
    /** 空にフラッシュ */
    public static void flush() {
    	sPackData = null;
    	sSnwFile = null;
    }
}

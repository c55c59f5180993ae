package jp.co.galvavik.m777.util;

/**
 * M7Sdkを導入したAppのデバッグ用設定。
 */
public class DebugConfig {
	private boolean mIgnoreMobage;
	private boolean mIgnoreM7;
	/**
	 * Starts as "" so getDummyMuid returns an empty string, not null, until it is set.
	 */
	private String mDummyMuid = "";
	private static DebugConfig mInstance;
	
	private DebugConfig() { }
	
	/**
	 * このクラスのインスタンスを取得します。
	 * @return インスタンス
	 */
	public static DebugConfig getInstance() {
	    // The instance is created lazily on first use. The second null check inside the lock stops
	    // two threads that both saw null from each creating one.
	    if ( mInstance == null ) {
	    	synchronized ( DebugConfig.class ) {
	    		if ( mInstance == null ) {
	    			mInstance = new DebugConfig();
	    		}
	    	}
	    }
	    
	    return mInstance;
	}

	/**
	 * モバゲーior非モバゲーiorの判定をしないようにする。
	 * デフォルトはfalseにしているので、特に設定は不要です。
	 * 判定それ自体を無視する設定のため、動作確認以外でtrueにしないようにしてください。
	 */
	public void setIgnoreMobage(final boolean ignores) {
		mIgnoreMobage = ignores;
	}
	
	/**
	 * Mobage判定を無視する設定か取得します。
	 * @return Mobage判定を無視するならtrue。 有効な通常動作はfalse
	 */
	public boolean ignoresMobage() {
		return mIgnoreMobage;
	}
	
	/**
	 * M7判定をしないようにする。
	 * デフォルトはfalseにしているので、特に設定は不要です。
	 * 判定それ自体を無視する設定のため、動作確認以外でtrueにしないようにしてください。
	 */
	public void setIgnoreM7(final boolean ignores) {
		mIgnoreM7 = ignores;
	}
	
	/**
	 * M7判定を無視する設定か取得します。
	 * @return M7判定を無視するならtrue。 有効な通常動作はfalse
	 */
	public boolean ignoresM7() {
		return mIgnoreM7;
	}
	
	/**
	 * ダミーのmuidを設定する。
	 * 開発中の動作確認用です。
	 * 
	 * @param muid ダミーのmuid
	 */
	public void setDummyMuid(final String muid) {
		mDummyMuid = muid;
	}
	
	/**
	 * ダミーのmuidを取得します。
	 * 設定されていない場合は""が返ります。
	 * 
	 * @return dummy muid
	 */
	public String getDummyMuid() {
		return mDummyMuid;
	}
}

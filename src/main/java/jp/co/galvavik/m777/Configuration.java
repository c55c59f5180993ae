/*
 * Holds one process-wide game type in a static field, which is UNDEFINE until setGameType is
 * called. Both checks return false in that state.
 */
package jp.co.galvavik.m777;

public class Configuration {

	// ---------------------------------------------
	// ゲームタイプ
	// ---------------------------------------------
	public enum GameType {
		UNDEFINE,
		PACHINKO,
		SLOT,
	}
	private static GameType sGameType=GameType.UNDEFINE;

	/**
	 * ゲームタイプをセット
	 * @param type ゲームタイプ
	 */
	static public void setGameType(GameType type) {
		sGameType = type;
	}

    /**
     * ゲームタイプを取得
     */
	static public GameType getGameType() {
		return sGameType;
	}

    /**
     * ゲームがぱちんこかどうか
     * @return true:ぱちんこ false:それ以外
     */
	static public boolean isGamePachinko() {
		// Equality against the stored value, so PACHINKO and SLOT can never both be true.
		return sGameType == GameType.PACHINKO;
	}

    /**
     * ゲームがスロットかどうか
     * @return true:スロット false:それ以外
     */
	static public boolean isGameSlot() {
		return sGameType == GameType.SLOT;
	}
}

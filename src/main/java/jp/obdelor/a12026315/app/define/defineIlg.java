/*
 * Holds a single compile-time constant, and the class has no other members.
 */
package jp.obdelor.a12026315.app.define;

public class defineIlg {
	
	public static final int IMGLIST_GAME_MAX			=	22;		//［固定値］IMG_PANEL_XXを除いたゲーム中ファイル数
	
}

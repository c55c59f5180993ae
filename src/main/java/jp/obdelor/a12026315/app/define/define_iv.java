/*
 * Holds only integer compile-time constants that number three things: slots in a system record of
 * SYS_RECORD_MAX entries, slots in two five-entry records for options and functions, and the UI
 * pages, each with a count of its menu image items, zero-based indices into them and a listener
 * count. There are no methods and no state; callers read the values directly. Because every field
 * is a static final int set from a literal, Java inlines the values into the classes that use
 * them, so a change here takes effect only after those classes are recompiled too.
 */
package jp.obdelor.a12026315.app.define;

/**
 * Every page number below is distinct and they cover 1 to 14, so a page can be told apart by its
 * number alone. For every page that lists indices, they run from 0 to that page's
 * INFO_MENU_IMGV_NUM minus one.
 */
public class define_iv {
	
	/**
	 * Size of the system record; each SYS_RECORD_ index below lies between 0 and 25, inside this
	 * size. Adding a slot at 26 or above would need this raised as well.
	 */
	public static final int SYS_RECORD_MAX = 26;
	
	/**
	 * Slots 0 to 4 are numbered in sequence. Slots 5, 6, 13 and 15 to 24 have no name in this
	 * class.
	 */
	public static final int SYS_RECORD_SAVE_FLAG = 0;
	public static final int SYS_RECORD_APP_SCENE1 = 1;
	public static final int SYS_RECORD_APP_SCENE2 = 2;
	public static final int SYS_RECORD_APP_SCENE3 = 3;
	public static final int SYS_RECORD_APP_SCENE4 = 4;
	
	/**
	 * These slot numbers form their own index space, apart from the _F_ and option indices further
	 * down. For example SYS_RECORD_F_MEOSHI is 7 while _F_MEOSHI_ is 1, and SYS_RECORD_BLUR is 8
	 * while _BLUR_ is 3, so the two kinds must not be swapped.
	 */
	public static final int	SYS_RECORD_F_MEOSHI    = 7;
	public static final int	SYS_RECORD_BLUR        = 8;
	public static final int SYS_RECORD_SOUND	   = 9;
	public static final int	SYS_RECORD_F_SLIP_RESULT  = 10;
	public static final int	SYS_RECORD_F_MINIREEL     = 11;
	public static final int	SYS_RECORD_F_WAITCUT      = 12;
	public static final int SYS_RECORD_LICENSE_FLAG   = 14;

	/**
	 * Highest named slot, the last index that SYS_RECORD_MAX of 26 allows.
	 */
	public static final int	SYS_RECORD_F_AUTOSTOP	  = 25;
	
	/**
	 * Both sizes are 5, matching the five option indices 0 to 4 and the five function indices 0 to
	 * 4 defined next; a sixth entry in either group would need its size raised.
	 */
	public static final int OPTION_RECORD_MAX = 5;
	public static final int FUNC_RECORD_MAX = 5;

	/**
	 * Indices into the option record, 0 up to OPTION_RECORD_MAX minus one.
	 */
	public static final int	_STOPODR_ 					  = 0;
	public static final int	_SOUND_ 					  = 1;
	public static final int	_LCD_UPSET_ 				  = 2;
	public static final int	_BLUR_ 						  = 3;
	public static final int	_PYRAMID_ROTATE_HELP		  = 4;

	/**
	 * Indices into the function record, 0 up to FUNC_RECORD_MAX minus one.
	 */
	public static final int	_F_AUTO_PLAY_ 				  = 0;
	public static final int	_F_MEOSHI_ 					  = 1;
	public static final int	_F_SLIP_RESULT_ 			  = 2;
	public static final int	_F_MINIREEL_ 				  = 3;
	public static final int	_F_WAITCUT_ 				  = 4;

	
	/**
	 * The title page is numbered 10, not 0; no page in this class uses 0.
	 */
	public static final int VIEW_PAGE_TITLE = 10;
	/**
	 * Has the same value, 10, as VIEW_PAGE_TITLE but is a separate constant, so changing one
	 * leaves the other as it is.
	 */
	public static final int VIEW_PAGE_TOP_OPTION_INFO_MENU_IMGV_NUM = 10;
	public static final int VIEW_PAGE_TITLE_INFO_00 = 0;
	public static final int VIEW_PAGE_TITLE_INFO_01 = 1;
	public static final int VIEW_PAGE_TITLE_INFO_MENU_IMGV_NUM = 2;
	/**
	 * A listener count of zero for the title page, the only page here with none, while its image
	 * count is 2.
	 */
	public static final int VIEW_PAGE_TITLE_LISTENER_NUM = 0;
	
	/**
	 * Twelve image indices, 0 to 11.
	 */
	public static final int VIEW_PAGE_GAME_OPTION = 1;
	public static final int VIEW_PAGE_GAME_OPTION_INFO_MENU_IMGV_NUM = 12;
	public static final int VIEW_PAGE_GAME_OPTION_00 = 0;
	public static final int VIEW_PAGE_GAME_OPTION_01 = 1;
	public static final int VIEW_PAGE_GAME_OPTION_02 = 2;
	public static final int VIEW_PAGE_GAME_OPTION_03 = 3;
	public static final int VIEW_PAGE_GAME_OPTION_04 = 4;
	public static final int VIEW_PAGE_GAME_OPTION_05 = 5;
	public static final int VIEW_PAGE_GAME_OPTION_06 = 6;
	/**
	 * The number in a name does not always equal its value: this constant is 7, because the names
	 * skip 07. Go by the value when indexing.
	 */
	public static final int VIEW_PAGE_GAME_OPTION_08 = 7;
	public static final int VIEW_PAGE_GAME_OPTION_09 = 8;
	public static final int VIEW_PAGE_GAME_OPTION_10 = 9;
	public static final int VIEW_PAGE_GAME_OPTION_11 = 10;
	public static final int VIEW_PAGE_GAME_OPTION_12 = 11;
	/**
	 * Eleven listeners against twelve image items; every LISTENER_NUM in this class is smaller
	 * than its page's image count.
	 */
	public static final int VIEW_PAGE_GAME_OPTION_LISTENER_NUM = 11;

	/**
	 * Twelve indices, 0 to 11, named with suffixes that match their values.
	 */
	public static final int VIEW_PAGE_AUTOPLAY = 6;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_MENU_IMGV_NUM = 12;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_00 = 0;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_01 = 1;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_02 = 2;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_03 = 3;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_04 = 4;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_05 = 5;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_06 = 6;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_07 = 7;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_08 = 8;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_09 = 9;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_10 = 10;
	public static final int VIEW_PAGE_AUTOPLAY_INFO_11 = 11;
	/**
	 * Six listeners for twelve image items.
	 */
	public static final int VIEW_PAGE_AUTOPLAY_LISTENER_NUM = 6;

	/**
	 * Has an image count of 1 and, unlike the other pages, no index constants or listener count.
	 */
	public static final int VIEW_PAGE_DUMMY = 14;
	public static final int VIEW_PAGE_DUMMY_INFO_MENU_IMGV_NUM = 1;
	
	/**
	 * The largest index list after the setting page: nineteen items, 0 to 18.
	 */
	public static final int VIEW_PAGE_SELECT_JKSCODE = 11;
	public static final int VIEW_PAGE_SELECT_JKSCODE_INFO_MENU_IMGV_NUM = 19;
	public static final int VIEW_PAGE_SELECT_JKSCODE_00 = 0;
	public static final int VIEW_PAGE_SELECT_JKSCODE_01 = 1;
	public static final int VIEW_PAGE_SELECT_JKSCODE_02 = 2;
	public static final int VIEW_PAGE_SELECT_JKSCODE_03 = 3;
	public static final int VIEW_PAGE_SELECT_JKSCODE_04 = 4;
	public static final int VIEW_PAGE_SELECT_JKSCODE_05 = 5;
	public static final int VIEW_PAGE_SELECT_JKSCODE_06 = 6;
	public static final int VIEW_PAGE_SELECT_JKSCODE_07 = 7;
	public static final int VIEW_PAGE_SELECT_JKSCODE_08 = 8;
	public static final int VIEW_PAGE_SELECT_JKSCODE_09 = 9;
	public static final int VIEW_PAGE_SELECT_JKSCODE_10 = 10;
	public static final int VIEW_PAGE_SELECT_JKSCODE_11 = 11;
	public static final int VIEW_PAGE_SELECT_JKSCODE_12 = 12;
	public static final int VIEW_PAGE_SELECT_JKSCODE_13 = 13;
	public static final int VIEW_PAGE_SELECT_JKSCODE_14 = 14;
	public static final int VIEW_PAGE_SELECT_JKSCODE_15 = 15;
	public static final int VIEW_PAGE_SELECT_JKSCODE_16 = 16;
	public static final int VIEW_PAGE_SELECT_JKSCODE_17 = 17;
	public static final int VIEW_PAGE_SELECT_JKSCODE_18 = 18;
	/**
	 * Sixteen listeners for nineteen items.
	 */
	public static final int VIEW_PAGE_SELECT_JKSCODE_LISTENER_NUM = 16;

	/**
	 * The largest page here: 22 image indices, 0 to 21.
	 */
	public static final int VIEW_PAGE_GAME_SETTING = 5;
	public static final int VIEW_PAGE_GAME_SETTING_INFO_MENU_IMGV_NUM = 22;
	public static final int VIEW_PAGE_GAME_SETTING_00 = 0;
	public static final int VIEW_PAGE_GAME_SETTING_01 = 1;
	public static final int VIEW_PAGE_GAME_SETTING_02 = 2;
	public static final int VIEW_PAGE_GAME_SETTING_03 = 3;
	public static final int VIEW_PAGE_GAME_SETTING_04 = 4;
	public static final int VIEW_PAGE_GAME_SETTING_05 = 5;
	public static final int VIEW_PAGE_GAME_SETTING_06 = 6;
	public static final int VIEW_PAGE_GAME_SETTING_07 = 7;
	public static final int VIEW_PAGE_GAME_SETTING_08 = 8;
	public static final int VIEW_PAGE_GAME_SETTING_09 = 9;
	public static final int VIEW_PAGE_GAME_SETTING_10 = 10;
	public static final int VIEW_PAGE_GAME_SETTING_11 = 11;
	public static final int VIEW_PAGE_GAME_SETTING_12 = 12;
	public static final int VIEW_PAGE_GAME_SETTING_13 = 13;
	public static final int VIEW_PAGE_GAME_SETTING_14 = 14;
	public static final int VIEW_PAGE_GAME_SETTING_15 = 15;
	public static final int VIEW_PAGE_GAME_SETTING_16 = 16;
	public static final int VIEW_PAGE_GAME_SETTING_17 = 17;
	public static final int VIEW_PAGE_GAME_SETTING_18 = 18;
	public static final int VIEW_PAGE_GAME_SETTING_19 = 19;
	public static final int VIEW_PAGE_GAME_SETTING_20 = 20;
	public static final int VIEW_PAGE_GAME_SETTING_21 = 21;
	/**
	 * Only eight listeners for twenty-two items.
	 */
	public static final int VIEW_PAGE_GAME_SETTING_LISTENER_NUM = 8;

	/**
	 * Six indices, 0 to 5, with four listeners.
	 */
	public static final int VIEW_PAGE_PLAY_HISTORY = 7;
	public static final int VIEW_PAGE_PLAY_HISTORY_INFO_MENU_IMGV_NUM = 6;
	public static final int VIEW_PAGE_PLAY_HISTORY_00 = 0;
	public static final int VIEW_PAGE_PLAY_HISTORY_01 = 1;
	public static final int VIEW_PAGE_PLAY_HISTORY_02 = 2;
	public static final int VIEW_PAGE_PLAY_HISTORY_03 = 3;
	public static final int VIEW_PAGE_PLAY_HISTORY_04 = 4;
	public static final int VIEW_PAGE_PLAY_HISTORY_05 = 5;
	public static final int VIEW_PAGE_PLAY_HISTORY_LISTENER_NUM = 4;

	/**
	 * The last three names carry suffixes 14, 15 and 16 but hold 4, 5 and 6, so the page's seven
	 * indices still run from 0 to 6 in order.
	 */
	public static final int VIEW_PAGE_GAME_HISTORY = 8;
	public static final int VIEW_PAGE_GAME_HISTORY_INFO_MENU_IMGV_NUM = 7;
	public static final int VIEW_PAGE_GAME_HISTORY_00 = 0;
	public static final int VIEW_PAGE_GAME_HISTORY_01 = 1;
	public static final int VIEW_PAGE_GAME_HISTORY_02 = 2;
	public static final int VIEW_PAGE_GAME_HISTORY_03 = 3;
	/**
	 * Value 4 despite the suffix 14.
	 */
	public static final int VIEW_PAGE_GAME_HISTORY_14 = 4;
	public static final int VIEW_PAGE_GAME_HISTORY_15 = 5;
	public static final int VIEW_PAGE_GAME_HISTORY_16 = 6;
	public static final int VIEW_PAGE_GAME_HISTORY_LISTENER_NUM = 4;

	/**
	 * Seven indices, 0 to 6, with five listeners.
	 */
	public static final int VIEW_PAGE_GAME_FOOTER = 13;
	public static final int VIEW_PAGE_GAME_FOOTER_INFO_MENU_IMGV_NUM = 7;
	public static final int VIEW_PAGE_GAME_FOOTER_00 = 0;
	public static final int VIEW_PAGE_GAME_FOOTER_01 = 1;
	public static final int VIEW_PAGE_GAME_FOOTER_02 = 2;
	public static final int VIEW_PAGE_GAME_FOOTER_03 = 3;
	public static final int VIEW_PAGE_GAME_FOOTER_04 = 4;
	public static final int VIEW_PAGE_GAME_FOOTER_05 = 5;
	public static final int VIEW_PAGE_GAME_FOOTER_06 = 6;
	public static final int VIEW_PAGE_GAME_FOOTER_LISTENER_NUM = 5;
	
	/**
	 * Shop pages take numbers 2, 3 and 4 in sequence; this one has eight indices, 0 to 7.
	 */
	public static final int VIEW_PAGE_SHOP_TOP = 2;
	public static final int VIEW_PAGE_SHOP_TOP_INFO_MENU_IMGV_NUM = 8;
	public static final int VIEW_PAGE_SHOP_TOP_00 = 0;
	public static final int VIEW_PAGE_SHOP_TOP_01 = 1;
	public static final int VIEW_PAGE_SHOP_TOP_02 = 2;
	public static final int VIEW_PAGE_SHOP_TOP_03 = 3;
	public static final int VIEW_PAGE_SHOP_TOP_04 = 4;
	public static final int VIEW_PAGE_SHOP_TOP_05 = 5;
	public static final int VIEW_PAGE_SHOP_TOP_06 = 6;
	public static final int VIEW_PAGE_SHOP_TOP_07 = 7;
	public static final int VIEW_PAGE_SHOP_TOP_LISTENER_NUM = 4;

	/**
	 * Six indices, 0 to 5, with three listeners.
	 */
	public static final int VIEW_PAGE_SHOP_ITEM = 3;
	public static final int VIEW_PAGE_SHOP_ITEM_INFO_MENU_IMGV_NUM = 6;
	public static final int VIEW_PAGE_SHOP_ITEM_00 = 0;
	public static final int VIEW_PAGE_SHOP_ITEM_01 = 1;
	public static final int VIEW_PAGE_SHOP_ITEM_02 = 2;
	public static final int VIEW_PAGE_SHOP_ITEM_03 = 3;
	public static final int VIEW_PAGE_SHOP_ITEM_04 = 4;
	public static final int VIEW_PAGE_SHOP_ITEM_05 = 5;
	public static final int VIEW_PAGE_SHOP_ITEM_LISTENER_NUM = 3;

	/**
	 * Five indices, 0 to 4, with two listeners.
	 */
	public static final int VIEW_PAGE_SHOP_MESSAGE = 4;
	public static final int VIEW_PAGE_SHOP_MESSAGE_INFO_MENU_IMGV_NUM = 5;
	public static final int VIEW_PAGE_SHOP_MESSAGE_00 = 0;
	public static final int VIEW_PAGE_SHOP_MESSAGE_01 = 1;
	public static final int VIEW_PAGE_SHOP_MESSAGE_02 = 2;
	public static final int VIEW_PAGE_SHOP_MESSAGE_03 = 3;
	public static final int VIEW_PAGE_SHOP_MESSAGE_04 = 4;
	public static final int VIEW_PAGE_SHOP_MESSAGE_LISTENER_NUM = 2;

	/**
	 * Nine indices, 0 to 8, with four listeners; the name is spelled INFOMATION in every constant
	 * of this group.
	 */
	public static final int VIEW_PAGE_MODEL_INFOMATION = 12;
	public static final int VIEW_PAGE_MODEL_INFOMATION_INFO_MENU_IMGV_NUM = 9;
	public static final int VIEW_PAGE_MODEL_INFOMATION_00 = 0;
	public static final int VIEW_PAGE_MODEL_INFOMATION_01 = 1;
	public static final int VIEW_PAGE_MODEL_INFOMATION_02 = 2;
	public static final int VIEW_PAGE_MODEL_INFOMATION_03 = 3;
	public static final int VIEW_PAGE_MODEL_INFOMATION_04 = 4;
	public static final int VIEW_PAGE_MODEL_INFOMATION_05 = 5;
	public static final int VIEW_PAGE_MODEL_INFOMATION_06 = 6;
	public static final int VIEW_PAGE_MODEL_INFOMATION_07 = 7;
	public static final int VIEW_PAGE_MODEL_INFOMATION_08 = 8;
	public static final int VIEW_PAGE_MODEL_INFOMATION_LISTENER_NUM = 4;

	/**
	 * Six indices, 0 to 5, named with the INFO_ infix as on the title and autoplay pages.
	 */
	public static final int VIEW_PAGE_HOWTO = 9;
	public static final int VIEW_PAGE_HOWTO_INFO_MENU_IMGV_NUM = 6;
	public static final int VIEW_PAGE_HOWTO_INFO_00 = 0;
	public static final int VIEW_PAGE_HOWTO_INFO_01 = 1;
	public static final int VIEW_PAGE_HOWTO_INFO_02 = 2;
	public static final int VIEW_PAGE_HOWTO_INFO_03 = 3;
	public static final int VIEW_PAGE_HOWTO_INFO_04 = 4;
	public static final int VIEW_PAGE_HOWTO_INFO_05 = 5;
	/**
	 * Two listeners for six items; this is the last page group in the class.
	 */
	public static final int VIEW_PAGE_HOWTO_LISTENER_NUM = 2;
	
}

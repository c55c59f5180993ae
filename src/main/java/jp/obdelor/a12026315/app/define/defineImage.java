/*
 * Named integer constants for images, grouped by screen or feature, with no logic. They are static
 * final ints, so the compiler copies their values into callers, and changing a value means
 * recompiling those callers. The values from IMG_099_00_BG_01 (2130837876) up to IMG_MINIREEL_POS
 * (2130837996) run without gaps. TITLE_BG_COPYRIGHT and IMG_098_TBG_01 sit apart in the 2131296xxx
 * range, which the sound constants also use.
 */
package jp.obdelor.a12026315.app.define;

public class defineImage
{

	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	public final static int IMG_BASEID							= 2130837991;
	/**
	 * IMG_BASEID above has the same value as IMG_DEBUG_GRAY, 2130837991, which is one past
	 * IMG_100_EX_21 (2130837990). IMG_MINIREEL_POS, at 2130837996, is the highest value in the
	 * 2130837xxx run.
	 */
	public final static int IMG_MINIREEL_POS					= 2130837996;
	///////////////////////////////////////////////////////////////////////
	public final static int IMG_DATACOUNTER						= 2130837994;
	//DEBUG系
	public final static int IMG_DEBUG_GRAY						= 2130837991;
	/**
	 * The debug block and IMG_DATACOUNTER fill 2130837991 to 2130837996 with no gaps, but not in
	 * declaration order: IMG_DATACOUNTER takes 2130837994, between the two case images at
	 * 2130837993 and 2130837995.
	 */
	public final static int IMG_DEBUG_RED						= 2130837992;
	public final static int IMG_YOSHIMUNE_CASE					= 2130837993;
	public final static int IMG_YOSHIMUNE_CASE_SUB				= 2130837995;
	///////////////////////////////////////////////////////////////////////
	public final static int IMG_100_EX_01						= 2130837970;
	/**
	 * IMG_100_EX_01 to IMG_100_EX_21 are consecutive, so the n-th one equals IMG_100_EX_01 + (n -
	 * 1); for example IMG_100_EX_10 is 2130837970 + 9 = 2130837979. A 22nd entry at the next value
	 * would equal IMG_BASEID.
	 */
	public final static int IMG_100_EX_02						= 2130837971;
	public final static int IMG_100_EX_03						= 2130837972;
	public final static int IMG_100_EX_04						= 2130837973;
	public final static int IMG_100_EX_05						= 2130837974;
	public final static int IMG_100_EX_06						= 2130837975;
	public final static int IMG_100_EX_07						= 2130837976;
	public final static int IMG_100_EX_08						= 2130837977;
	public final static int IMG_100_EX_09						= 2130837978;
	public final static int IMG_100_EX_10						= 2130837979;
	public final static int IMG_100_EX_11						= 2130837980;
	public final static int IMG_100_EX_12						= 2130837981;
	public final static int IMG_100_EX_13						= 2130837982;
	public final static int IMG_100_EX_14						= 2130837983;
	public final static int IMG_100_EX_15						= 2130837984;
	public final static int IMG_100_EX_16						= 2130837985;
	public final static int IMG_100_EX_17						= 2130837986;
	public final static int IMG_100_EX_18						= 2130837987;
	public final static int IMG_100_EX_19						= 2130837988;
	public final static int IMG_100_EX_20						= 2130837989;
	public final static int IMG_100_EX_21						= 2130837990;
	
	/**
	 * TITLE_BG_COPYRIGHT lies outside the 2130837xxx run; its value 2131296406 is one past the
	 * last sound constant, snd5_0020 (2131296405), in defineSound.
	 */
	public final static int TITLE_BG_COPYRIGHT					= 2131296406;
	
	public final static int	CMN_BNR_PAGING						= 2130837648;
	/**
	 * The paging pair differs by one: CMN_BNR_PAGING is 2130837648 and the OFF variant is
	 * 2130837649.
	 */
	public final static int	CMN_BNR_PAGING_OFF					= 2130837649;
	
	public final static int	IMG_099_00_BG_01					= 2130837876;
	/**
	 * The IMG_099 blocks start here at 2130837876, and each block begins one past the last value
	 * of the one before. They end with IMG_099_13_TX_16 at 2130837969, directly before
	 * IMG_100_EX_01.
	 */
	public final static int	IMG_099_00_BT_01					= 2130837877;
	public final static int	IMG_099_00_BT_02					= 2130837878;
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_01_TI_01					= 2130837879;
	/**
	 * Within each IMG_099 block the names appear in alphabetical order of their BG, BT, TI or TX
	 * tag, and the values rise in that order. Suffix numbers may skip, as TX_08 to TX_12 does
	 * here, yet the values stay consecutive (2130837887, then 2130837888).
	 */
	public final static int	IMG_099_01_TX_01					= 2130837880;
	public final static int	IMG_099_01_TX_02					= 2130837881;
	public final static int	IMG_099_01_TX_03					= 2130837882;
	public final static int	IMG_099_01_TX_04					= 2130837883;
	public final static int	IMG_099_01_TX_05					= 2130837884;
	public final static int	IMG_099_01_TX_06					= 2130837885;
	public final static int	IMG_099_01_TX_07					= 2130837886;
	public final static int	IMG_099_01_TX_08					= 2130837887;
	public final static int	IMG_099_01_TX_12					= 2130837888;
	public final static int	IMG_099_01_TX_13					= 2130837889;
	public final static int	IMG_099_01_TX_14					= 2130837890;
	public final static int	IMG_099_01_TX_15					= 2130837891;
										
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_02_BT_01					= 2130837892;
	/**
	 * Block 02 spans 2130837892 to 2130837897: one BT, one TI and four TX values.
	 */
	public final static int	IMG_099_02_TI_01					= 2130837893;
	public final static int	IMG_099_02_TX_01					= 2130837894;
	public final static int	IMG_099_02_TX_02					= 2130837895;
	public final static int	IMG_099_02_TX_03					= 2130837896;
	public final static int	IMG_099_02_TX_04					= 2130837897;
											
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_03_BT_01					= 2130837898;
	/**
	 * Block 03 starts at 2130837898, one past IMG_099_02_TX_04, and holds eight values up to
	 * 2130837905.
	 */
	public final static int	IMG_099_03_TI_01					= 2130837899;
	public final static int	IMG_099_03_TX_01					= 2130837900;
	public final static int	IMG_099_03_TX_02					= 2130837901;
	public final static int	IMG_099_03_TX_03					= 2130837902;
	public final static int	IMG_099_03_TX_04					= 2130837903;
	public final static int	IMG_099_03_TX_05					= 2130837904;
	public final static int	IMG_099_03_TX_06					= 2130837905;
										
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_04_BT_01					= 2130837906;
	/**
	 * Block 04 is the shortest, at four values from 2130837906 to 2130837909.
	 */
	public final static int	IMG_099_04_BT_02					= 2130837907;
	public final static int	IMG_099_04_TI_01					= 2130837908;
	public final static int	IMG_099_04_TX_01					= 2130837909;
										

	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_05_BT_01					= 2130837910;
	/**
	 * Block 05 holds eight values, from 2130837910 to 2130837917.
	 */
	public final static int	IMG_099_05_BT_02					= 2130837911;
	public final static int	IMG_099_05_TI_01					= 2130837912;
	public final static int	IMG_099_05_TX_01					= 2130837913;
	public final static int	IMG_099_05_TX_02					= 2130837914;
	public final static int	IMG_099_05_TX_03					= 2130837915;
	public final static int	IMG_099_05_TX_04					= 2130837916;
	public final static int	IMG_099_05_TX_05					= 2130837917;
												
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_09_TI_01					= 2130837918;
	/**
	 * Block numbers jump from 05 to 09, but the values do not: IMG_099_09_TI_01 is 2130837918,
	 * right after IMG_099_05_TX_05 at 2130837917.
	 */
	public final static int	IMG_099_09_TX_10					= 2130837919;
	public final static int	IMG_099_09_TX_11					= 2130837920;
											
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_11_BT_01					= 2130837921;
	/**
	 * Block 11 has no BT_02, yet BT_03 is only one above BT_01 (2130837921 to 2130837922); a
	 * missing suffix never leaves a gap in the values.
	 */
	public final static int	IMG_099_11_BT_03					= 2130837922;
	public final static int	IMG_099_11_BT_04					= 2130837923;
	public final static int	IMG_099_11_BT_05					= 2130837924;
	public final static int	IMG_099_11_TI_01					= 2130837925;
	public final static int	IMG_099_11_TI_07					= 2130837926;
	public final static int	IMG_099_11_TX_01					= 2130837927;
	public final static int	IMG_099_11_TX_02					= 2130837928;
	public final static int	IMG_099_11_TX_08					= 2130837929;
	public final static int	IMG_099_11_TX_09					= 2130837930;
	public final static int	IMG_099_11_TX_10					= 2130837931;
	public final static int	IMG_099_11_TX_11					= 2130837932;
	public final static int	IMG_099_11_TX_17					= 2130837933;
											
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_12_BT_01					= 2130837934;
	/**
	 * Block 12 is the largest IMG_099 block, with twenty values from 2130837934 to 2130837953:
	 * five BT, one TI and fourteen TX.
	 */
	public final static int	IMG_099_12_BT_02					= 2130837935;
	public final static int	IMG_099_12_BT_03					= 2130837936;
	public final static int	IMG_099_12_BT_04					= 2130837937;
	public final static int	IMG_099_12_BT_05					= 2130837938;
	public final static int	IMG_099_12_TI_01					= 2130837939;
	public final static int	IMG_099_12_TX_02					= 2130837940;
	public final static int	IMG_099_12_TX_03					= 2130837941;
	public final static int	IMG_099_12_TX_04					= 2130837942;
	public final static int	IMG_099_12_TX_05					= 2130837943;
	public final static int	IMG_099_12_TX_06					= 2130837944;
	public final static int	IMG_099_12_TX_07					= 2130837945;
	public final static int	IMG_099_12_TX_08					= 2130837946;
	public final static int	IMG_099_12_TX_09					= 2130837947;
	public final static int	IMG_099_12_TX_10					= 2130837948;
	public final static int	IMG_099_12_TX_19					= 2130837949;
	public final static int	IMG_099_12_TX_20					= 2130837950;
	public final static int	IMG_099_12_TX_21					= 2130837951;
	public final static int	IMG_099_12_TX_22					= 2130837952;
	public final static int	IMG_099_12_TX_23					= 2130837953;
											
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_099_13_BT_01					= 2130837954;
	/**
	 * Block 13 runs from 2130837954 to 2130837969, sixteen values, so the next value, 2130837970,
	 * belongs to IMG_100_EX_01.
	 */
	public final static int	IMG_099_13_BT_02					= 2130837955;
	public final static int	IMG_099_13_TI_01					= 2130837956;
	public final static int	IMG_099_13_TX_01					= 2130837957;
	public final static int	IMG_099_13_TX_02					= 2130837958;
	public final static int	IMG_099_13_TX_03					= 2130837959;
	public final static int	IMG_099_13_TX_04					= 2130837960;
	public final static int	IMG_099_13_TX_05					= 2130837961;
	public final static int	IMG_099_13_TX_06					= 2130837962;
	public final static int	IMG_099_13_TX_07					= 2130837963;
	public final static int	IMG_099_13_TX_11					= 2130837964;
	public final static int	IMG_099_13_TX_12					= 2130837965;
	public final static int	IMG_099_13_TX_13					= 2130837966;
	public final static int	IMG_099_13_TX_14					= 2130837967;
	public final static int	IMG_099_13_TX_15					= 2130837968;
	/**
	 * IMG_099_13_TX_16 closes the IMG_099 run at 2130837969. IMG_098_TBG_01 below breaks the
	 * pattern at 2131296274, which is 19 below SND_BASEID in defineSound.
	 */
	public final static int	IMG_099_13_TX_16					= 2130837969;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int	IMG_098_TBG_01						= 2131296274;

	
}

/*
 * Integer constants for sounds, split into five numbered groups, with one count per group and a
 * base value equal to the first sound. All 113 sound values run without gaps from 2131296293 to
 * 2131296405, and each group follows the one before. Any sound's value is therefore SND_BASEID
 * plus the counts of the earlier groups plus its index within its own group.
 */
package jp.obdelor.a12026315.app.define;

public class defineSound
{
	/**
	 * SND_BASEID equals snd1_0000, so an offset of 0 from it is the first sound of the first
	 * group.
	 */
	public final static int SND_BASEID							= 2131296293;
	/**
	 * Each SNDNUM_PORTnn matches the entry count of the sndn group: 24 for snd1 (0000 to 0023), 39
	 * for snd2, 15 for snd3, 14 for snd4 and 21 for snd5, 113 in all. Resizing a group means
	 * changing its count and shifting every later value.
	 */
	public final static int SNDNUM_PORT01						= 24;
	public final static int SNDNUM_PORT02						= 39;
	public final static int SNDNUM_PORT03						= 15;
	public final static int SNDNUM_PORT04						= 14;
	public final static int SNDNUM_PORT05						= 21;
	
	public final static int snd1_0000							= 2131296293;
	public final static int snd1_0001							= 2131296294;
	public final static int snd1_0002							= 2131296295;
	public final static int snd1_0003							= 2131296296;
	public final static int snd1_0004							= 2131296297;
	public final static int snd1_0005							= 2131296298;
	public final static int snd1_0006							= 2131296299;
	public final static int snd1_0007							= 2131296300;
	public final static int snd1_0008							= 2131296301;
	public final static int snd1_0009							= 2131296302;
	public final static int snd1_0010							= 2131296303;
	public final static int snd1_0011							= 2131296304;
	public final static int snd1_0012							= 2131296305;
	public final static int snd1_0013							= 2131296306;
	public final static int snd1_0014							= 2131296307;
	public final static int snd1_0015							= 2131296308;
	public final static int snd1_0016							= 2131296309;
	public final static int snd1_0017							= 2131296310;
	public final static int snd1_0018							= 2131296311;
	public final static int snd1_0019							= 2131296312;
	public final static int snd1_0020							= 2131296313;
	public final static int snd1_0021							= 2131296314;
	public final static int snd1_0022							= 2131296315;
	public final static int snd1_0023							= 2131296316;
	/**
	 * snd2_0000 is SND_BASEID + SNDNUM_PORT01, that is 2131296293 + 24 = 2131296317.
	 */
	public final static int snd2_0000							= 2131296317;
	public final static int snd2_0001							= 2131296318;
	public final static int snd2_0002							= 2131296319;
	public final static int snd2_0003							= 2131296320;
	public final static int snd2_0004							= 2131296321;
	public final static int snd2_0005							= 2131296322;
	public final static int snd2_0006							= 2131296323;
	public final static int snd2_0007							= 2131296324;
	public final static int snd2_0008							= 2131296325;
	public final static int snd2_0009							= 2131296326;
	public final static int snd2_0010							= 2131296327;
	public final static int snd2_0011							= 2131296328;
	public final static int snd2_0012							= 2131296329;
	public final static int snd2_0013							= 2131296330;
	public final static int snd2_0014							= 2131296331;
	public final static int snd2_0015							= 2131296332;
	public final static int snd2_0016							= 2131296333;
	public final static int snd2_0017							= 2131296334;
	public final static int snd2_0018							= 2131296335;
	public final static int snd2_0019							= 2131296336;
	public final static int snd2_0020							= 2131296337;
	public final static int snd2_0021							= 2131296338;
	public final static int snd2_0022							= 2131296339;
	public final static int snd2_0023							= 2131296340;
	public final static int snd2_0024							= 2131296341;
	public final static int snd2_0025							= 2131296342;
	public final static int snd2_0026							= 2131296343;
	public final static int snd2_0027							= 2131296344;
	public final static int snd2_0028							= 2131296345;
	public final static int snd2_0029							= 2131296346;
	public final static int snd2_0030							= 2131296347;
	public final static int snd2_0031							= 2131296348;
	public final static int snd2_0032							= 2131296349;
	public final static int snd2_0033							= 2131296350;
	public final static int snd2_0034							= 2131296351;
	public final static int snd2_0035							= 2131296352;
	public final static int snd2_0036							= 2131296353;
	public final static int snd2_0037							= 2131296354;
	public final static int snd2_0038							= 2131296355;
	/**
	 * snd3_0000 is 2131296317 + 39 = 2131296356. For example, snd3_0004 = 2131296293 + 24 + 39 + 4
	 * = 2131296360.
	 */
	public final static int snd3_0000							= 2131296356;
	public final static int snd3_0001							= 2131296357;
	public final static int snd3_0002							= 2131296358;
	public final static int snd3_0003							= 2131296359;
	public final static int snd3_0004							= 2131296360;
	public final static int snd3_0005							= 2131296361;
	public final static int snd3_0006							= 2131296362;
	public final static int snd3_0007							= 2131296363;
	public final static int snd3_0008							= 2131296364;
	public final static int snd3_0009							= 2131296365;
	public final static int snd3_0010							= 2131296366;
	public final static int snd3_0011							= 2131296367;
	public final static int snd3_0012							= 2131296368;
	public final static int snd3_0013							= 2131296369;
	public final static int snd3_0014							= 2131296370;
	/**
	 * snd4_0000 follows at 2131296356 + 15 = 2131296371.
	 */
	public final static int snd4_0000							= 2131296371;
	public final static int snd4_0001							= 2131296372;
	public final static int snd4_0002							= 2131296373;
	public final static int snd4_0003							= 2131296374;
	public final static int snd4_0004							= 2131296375;
	public final static int snd4_0005							= 2131296376;
	public final static int snd4_0006							= 2131296377;
	public final static int snd4_0007							= 2131296378;
	public final static int snd4_0008							= 2131296379;
	public final static int snd4_0009							= 2131296380;
	public final static int snd4_0010							= 2131296381;
	public final static int snd4_0011							= 2131296382;
	public final static int snd4_0012							= 2131296383;
	public final static int snd4_0013							= 2131296384;
	/**
	 * snd5_0000 follows at 2131296371 + 14 = 2131296385.
	 */
	public final static int snd5_0000							= 2131296385;
	public final static int snd5_0001							= 2131296386;
	public final static int snd5_0002							= 2131296387;
	public final static int snd5_0003							= 2131296388;
	public final static int snd5_0004							= 2131296389;
	public final static int snd5_0005							= 2131296390;
	public final static int snd5_0006							= 2131296391;
	public final static int snd5_0007							= 2131296392;
	public final static int snd5_0008							= 2131296393;
	public final static int snd5_0009							= 2131296394;
	public final static int snd5_0010							= 2131296395;
	public final static int snd5_0011							= 2131296396;
	public final static int snd5_0012							= 2131296397;
	public final static int snd5_0013							= 2131296398;
	public final static int snd5_0014							= 2131296399;
	public final static int snd5_0015							= 2131296400;
	public final static int snd5_0016							= 2131296401;
	public final static int snd5_0017							= 2131296402;
	public final static int snd5_0018							= 2131296403;
	public final static int snd5_0019							= 2131296404;
	/**
	 * snd5_0020 is the last sound, at SND_BASEID + 113 - 1 = 2131296405. The next value,
	 * 2131296406, is TITLE_BG_COPYRIGHT in defineImage.
	 */
	public final static int snd5_0020							= 2131296405;

	
	
}

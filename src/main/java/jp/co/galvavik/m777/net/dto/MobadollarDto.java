package jp.co.galvavik.m777.net.dto;

/**
 * モバコイン残高。
 * Stays 0 when the answer carries no balance.
 */
public class MobadollarDto {

	private int mMobadollar;

	public void setMobadollar(int mobadollar) {
		mMobadollar = mobadollar;
	}
}

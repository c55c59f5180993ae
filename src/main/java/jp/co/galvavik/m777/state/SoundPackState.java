package jp.co.galvavik.m777.state;

import java.io.Serializable;

/**
 * ユーザーのサウンドパックの状態。
 * gen maps the server's number to a state; a number that no
 * state has gives NONE.
 */
public enum SoundPackState implements Serializable {
	NONE(0);

	private final int mValue;

	SoundPackState(int value) {
		mValue = value;
	}

	public static SoundPackState gen(int value) {
		for (SoundPackState state : values()) {
			if (state.mValue == value) {
				return state;
			}
		}
		return NONE;
	}
}

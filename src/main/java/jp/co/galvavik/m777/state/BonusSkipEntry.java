/*
 * Immutable serializable pair of a bonus skip name and whether it is the default choice;
 * BonusSkipManager reads both to build its name list.
 */
package jp.co.galvavik.m777.state;

import java.io.Serializable;

public class BonusSkipEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean mIsDefault;

    private final String mName;

    public BonusSkipEntry(String name, boolean isDefault) {
        mName = name;
        mIsDefault = isDefault;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public String getName() {
        return mName;
    }
}

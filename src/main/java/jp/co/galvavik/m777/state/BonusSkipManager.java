/*
 * Flattens bonus skip entries into a list of their names in input order and remembers the name of
 * the default entry.
 */
package jp.co.galvavik.m777.state;

import java.util.ArrayList;
import java.util.List;

public class BonusSkipManager {
    private String mDefaultValue;
    private final List<String> mEntries = new ArrayList<>();

    public BonusSkipManager(List<? extends BonusSkipEntry> entries) {
        for (BonusSkipEntry e : entries) {
            if (e.isDefault()) {
                // If several entries are flagged as default, the last one wins. With none flagged,
                // getDefaultValue returns null.
                mDefaultValue = e.getName();
            }
            mEntries.add(e.getName());
        }
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public List<String> getEntries() {
        return mEntries;
    }
}

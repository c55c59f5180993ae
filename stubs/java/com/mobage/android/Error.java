/*
 * Stands in for com.mobage.android.Error, the error value the Mobage SDK hands to its onError
 * callbacks: a code and a description.
 */
package com.mobage.android;

import org.json.JSONObject;

public class Error {

    private final int mCode;
    private final String mDescription;

    public Error(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public String toJson() {
        return "{\"code\":" + mCode + ",\"description\":" + JSONObject.quote(mDescription) + "}";
    }

    @Override
    public String toString() {
        return "Error(" + mCode + "): " + mDescription;
    }
}

/*
 * Defines the two HTTP methods, and toString returns the method token GET or POST.
 */
package jp.co.galvavik.m777.net;

public enum HttpMethodType
{
    GET("GET"),
    POST("POST");

    private final String mMethodType;

    private HttpMethodType(String aMethodType)
    {
        this.mMethodType = aMethodType;
    }

    @Override
    public String toString()
    {
        return mMethodType;
    }
}

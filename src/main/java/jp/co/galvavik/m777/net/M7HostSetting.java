/*
 * Carries a host name, an SSL init type and an HTTPS flag, all set only in the constructor because
 * there are no setters. toString formats all three, for example "[ HOST:h, TYPE:1, HTTPS:true ]",
 * which makes a setting easy to read in logs.
 */
package jp.co.galvavik.m777.net;

class M7HostSetting
{
    private String hostName; // ホスト名
    private int initType; // SSL初期化タイプ
    private boolean isHttps;

    // CONSTRUCTOR --------------------------------------------------------------------
    M7HostSetting(final String hostname, final int sslinittype, final boolean ishttps)
    {
        this.hostName = hostname;
        this.initType = sslinittype;
        this.isHttps = ishttps;
    }

    // ACCESSOR -----------------------------------------------------------------------
    public String hostName()
    {
        return hostName;
    }

    public int initType()
    {
        return initType;
    }

    public boolean isHttps()
    {
        return this.isHttps;
    }

    @Override
    public String toString()
    {
        return "[ HOST:" + this.hostName + ", TYPE:" + this.initType + ", HTTPS:" + this.isHttps + " ]";
    }

}

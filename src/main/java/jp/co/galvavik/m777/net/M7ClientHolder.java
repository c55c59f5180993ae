/*
 * Keeps the network state for one host: the host settings it was built from, plus an OkHttpClient,
 * certificate, trust manager and SSL socket factory that callers set after construction. The
 * holder stores these objects but does not create them. reset clears the client, trust manager and
 * socket factory, and keeps the certificate, host and SSL setting type. A hostname verifier exists
 * only when Deploy.DEPLOY is false.
 */
package jp.co.galvavik.m777.net;

import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import jp.co.galvavik.m777.util.M7Log;

import okhttp3.OkHttpClient;

import release.check.Deploy;

class M7ClientHolder
{
    private M7HostSetting setting; // ホストの設定情報
    private String hostName; //ホスト名
    private HostnameVerifier hostnameVerifier; //ホスト名の検証
    /**
     * Holds 0 until setSSLSettingType is called.
     */
    private int sslSettingType;
    private OkHttpClient client;
    private Certificate certificate;
    private TrustManager trustManager;
    private SSLSocketFactory sslSocketFactory;

    // CONSTRUCTOR --------------------------------------------------------------------
    public M7ClientHolder(final M7HostSetting hostsetting)
    {
        this.setting = hostsetting;
        // The host name is read once here, and both host() and the verifier compare against this
        // copy.
        this.hostName = this.setting.hostName();

        // When this branch is skipped, hostnameVerifier stays null, and hostnameVerifier() returns
        // null.
        if(Deploy.DEPLOY == false)
        {

            // 非リリースビルド用のHostnameVerifier作成
            hostnameVerifier = new HostnameVerifier()
            {
                @Override

                public boolean verify(String hostname, SSLSession session)
                {

                    // hostsettingsでのホスト名とSSLセッション時のホスト名が一致するか
                    boolean val = hostName.equals(hostname);

                    // Logs every check together with its result.
                    M7Log.i("M7ClientHolder#HostnameVerifier hostname:" + hostname + ", session:" + session + ", verify result:" + val);
                    return val;
                }
            };
        }
    }

    // ACCESSOR -----------------------------------------------------------------------
    public M7HostSetting setting()
    {
        return this.setting;
    }

    public String host()
    {
        return this.hostName;
    }

    public int sslSettingType()
    {
        return this.sslSettingType;
    }

    public void setSSLSettingType(final int type)
    {
        this.sslSettingType = type;
    }

    public OkHttpClient client()
    {
        return this.client;
    }

    public void setClient(final OkHttpClient client)
    {
        this.client = client;
    }

    public Certificate certificate()
    {
        return this.certificate;
    }

    public void setCertificate(final Certificate certificate)
    {
        this.certificate = certificate;
    }

    public TrustManager trustManager()
    {
        return this.trustManager;
    }

    public void setTrustManager(final TrustManager trustManager)
    {
        this.trustManager = trustManager;
    }

    public SSLSocketFactory sslSocketFactory()
    {
        return this.sslSocketFactory;
    }

    public void setSSLSocketFactory(final SSLSocketFactory factory)
    {
        this.sslSocketFactory = factory;
    }

    public HostnameVerifier hostnameVerifier()
    {
        return this.hostnameVerifier;
    }

    public void reset()
    {
        // The certificate is not cleared, and it stays available after reset.
        this.client = null;
        this.trustManager = null;
        this.sslSocketFactory = null;
    }
}

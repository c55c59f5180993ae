/*
 * Keeps one OkHttp client per registered host name in a static map of holders, builds each client
 * lazily, and runs requests through it. initM7UseHosts registers hosts and calls
 * enableSSLConnection, which stores a trust manager and socket factory on each holder. The
 * constructor later reads those values, builds the client once and caches it on the holder until
 * resetClientInfo. initCookieJar must run before a host's client is built for cookies to be
 * attached. Every built client adds a User-Agent header, and a Cookie header when a jar exists,
 * through HeaderInterceptor. Synchronous calls and queued calls share one static lock.
 */
package jp.co.galvavik.m777.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jp.co.galvavik.m777.R;
import jp.co.galvavik.m777.util.M777Utility;
import jp.co.galvavik.m777.util.M7Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import release.check.Deploy;

/**
 * HTTPA݁B
 */
public class M7HttpClient {
    /** X۔s */
    private static String ua = System.getProperty("http.agent");

    /** trustManager[` */
    private static final Map<String, M7ClientHolder> clientHolderBase = new HashMap<>();

    /** ݃NCAg */
    private OkHttpClient currentClient = null;

    /** SSLݒ菈IDF */
    public static final int SSL_SETTING_NONE = -1;

    /** SSLݒ菈IDFVXeoNAg */
    public static final int SSL_SETTING_DEFAULT = 0;

    /** SSLݒ菈IDFBKSL[XgAŐݒ */
    public static final int SSL_SETTING_BKS = 1;

    /** SSLݒ菈IDFށAY__CA̐؎𖳏Bفi ST ݗpfoOj */
    public static final int SSL_SETTING_FREE = 3;

    /** SSLݒ菈IDFDL CARZLXgAŐݒ */
    public static final int SSL_SETTING_CA = 2;

    /** */
    private static final Object lock = new Object();

    /** BKS */
    private static final String BKS_PASSWORD = "btfssl";

    /** Assets pX */
    private static final String ASSETS_NANA_PATH = "nana/";

    /** HTTPZbVXgpCp[NAXNb[ */
    private static CookieJar cookieJar = null;

    /** RX(Timeout,Cache_Control) */
    public M7HttpClient(String host) throws Exception{
        // Only hosts registered through initM7UseHosts have a holder, so constructing for any
        // other host name fails here instead of building a client.
        M7ClientHolder holder = clientHolderBase.get(host);
        if(holder == null){
            throw new Exception("Target client not found. HOST:" + host);
        }

        // The client is built on the first construction for a host and reused by later instances.
        // It is rebuilt only after the holder's client has been cleared, so changes to SSL
        // settings, the cookie jar or the debug flag have no effect on a client that is already
        // cached.
        if(holder.client() == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The holder's socket factory and trust manager are applied only below API 21, which
            // includes the BKS, CA and debug-trust settings. From API 21 on, the client uses
            // OkHttp's own TLS setup whatever enableSSLConnection stored.
            if (Build.VERSION.SDK_INT < 21 && holder.sslSocketFactory() != null){
                if(holder.trustManager() != null) {
                    builder.sslSocketFactory(
                            holder.sslSocketFactory(),
                            (X509TrustManager) holder.trustManager());
                }else{
                    builder.sslSocketFactory(
                            holder.sslSocketFactory());
                }

                if (holder.hostnameVerifier() != null) {
                    builder.hostnameVerifier(holder.hostnameVerifier());
                }
                builder.connectionSpecs(getM7HttpConnectionSpec());
            }

            // A 10 second limit applies to connect, read and write. Redirects are not followed, so
            // a 3xx response reaches the caller as it is.
            builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .followRedirects(false)
                    .followSslRedirects(false);

            // cookieJar is static and read only at build time, so a client built before
            // initCookieJar runs keeps working without a jar.
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }

            builder.addInterceptor(new HeaderInterceptor());

            // The logging interceptor is added after the header interceptor, so it logs the
            // request with the added User-Agent and Cookie headers.
            if (M777Utility.isDebugable()) {
                builder.addInterceptor(new LoggingInterceptor());
            }
            holder.setClient(builder.build());
        }
        // Several instances for the same host share this one client object through the holder.
        currentClient = holder.client();
    }

    /**
     * UA̍XVB
     */
    public static void setUserAgent(String new_ua){
        // HeaderInterceptor reads this static field on every request, so a new value reaches
        // clients that are already built, starting with their next request.
        ua = new_ua;
    }

    /**
     * A host is registered again only when it has no holder or its holder has no built client. An
     * existing built client is kept untouched. If the map already contained a holder whose client
     * was null, it is replaced by a fresh one.
     */
    static final void initM7UseHosts(Context context, M7HostSetting[] hosts){
        if(hosts == null) return;

        for(M7HostSetting hostSetting : hosts){
            M7ClientHolder holder = clientHolderBase.get(hostSetting.hostName());
            if(holder == null || holder.client() == null) {
                holder = new M7ClientHolder(hostSetting);
                clientHolderBase.put(hostSetting.hostName(), holder);
                try {
                    // An SSL setup failure is only logged. The holder stays registered without a
                    // socket factory, and the constructor still builds a client for it using
                    // OkHttp's own TLS setup.
                    M7HttpClient.enableSSLConnection(context, hostSetting.hostName(), hostSetting.initType());
                }catch(Exception e){
                    M7Log.e("initM7UseHosts host:" + hostSetting.hostName() + ", init failed.");
                }
            }
        }
    }

    public static int getEntryHostCount(){
        return clientHolderBase.size();
    }

    public static M7ClientHolder getEntryHost(String hostName){
        return clientHolderBase.get(hostName);
    }

    public static boolean isHttpsHost(String hostName){
        // An unregistered host name makes getEntryHost return null, so this call throws
        // NullPointerException.
        return getEntryHost(hostName).setting().isHttps();
    }

    /**
     * The array order follows HashMap key iteration, not the order in which hosts were registered.
     */
    public static String[] getEntryHostNames(){
        int num = getEntryHostCount();
        String[] hostnames = new String[num];
        clientHolderBase.keySet().toArray(hostnames);
        return hostnames;
    }

    /**
     * This is true only after a CA-type setup has read the host's certificate file. The
     * certificate stays on the holder and is reused by later CA setups.
     */
    public static boolean hasHostCertificate(String hostName){
        boolean result = false;
        M7ClientHolder holder = clientHolderBase.get(hostName);

        if(holder != null && holder.certificate() != null){
            result = true;
        }

        return result;
    }


    /**
     * YQXg B
     */
    public Response execute(Request request) throws Exception {

        // lock is static, so synchronous requests across all instances and hosts run one at a
        // time. Each caller waits here until the previous execute has returned its response.
        synchronized (lock) {
            return currentClient.newCall(request).execute();
        }
    }

    /**
     * Enqueue YQXgsB
     */
    public void execute(Request request, Callback callback) throws Exception {
        if(callback == null){
            throw new Exception("callback is null.");
        }

        // Only the enqueue step is serialized. The request itself runs on OkHttp's dispatcher
        // threads, and the callback is invoked there, not on the calling thread.
        synchronized (lock) {
            currentClient.newCall(request).enqueue(callback);
        }
    }

    /**
     * SSL 敪ݒ
     */
    public static void enableSSLConnection(Context context, String host, int SSL_SETTING) throws Exception{
        // With NONE the holder is left unchanged, including its setting type.
        if(SSL_SETTING == SSL_SETTING_NONE) return;

        final M7ClientHolder holder = clientHolderBase.get(host);
        if(holder == null){
            throw new Exception(host + " is not registered.");
        }

        SSLSocketFactory sslSocketFactory = null;
        TrustManager trustManager = null;
        KeyStore trusted;
        TrustManagerFactory tmf;
        // The setting type is recorded before any loading. A later failure in this method still
        // leaves the new type on the holder, together with the previous trust manager and socket
        // factory.
        holder.setSSLSettingType(SSL_SETTING);

        // The default case returns early: it uses the platform trust manager with TLSSocketFactory
        // and builds no SSLContext of its own.
        if (SSL_SETTING == SSL_SETTING_DEFAULT) { //VXeoNAg ݒ
            holder.setSSLSocketFactory(new TLSSocketFactory());
            holder.setTrustManager(getTrustManager());
            return;
        }

        // The BKS store is read from the raw resource with a fixed password. Any load error is
        // only logged, which leaves trustManager null and ends in the exception thrown below.
        if (SSL_SETTING == SSL_SETTING_BKS) { //BKS
            InputStream in = null;

            try {
                trusted = KeyStore.getInstance("BKS");
                in = context.getResources().openRawResource(R.raw.m7allca);
                trusted.load(in, BKS_PASSWORD.toCharArray());
                M7Log.i("BKS load : R.raw.m7allca => SUCCESSEFUL.");

                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);

                // Only the first trust manager from the factory is used; with the default
                // algorithm this is the X509 manager backed by the loaded store.
                trustManager = tmf.getTrustManagers()[0];
            } catch (Exception e) {
                M7Log.e("BKS setting ERROR.", e);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }else if(SSL_SETTING == SSL_SETTING_CA) { // Cert
            try {
                // The certificate file is read only once per holder. Later CA setups reuse the
                // cached certificate, so replacing the asset has no effect until the holder is
                // recreated.
                if(holder.certificate() == null) {
                    String cafile;
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    AssetManager am = context.getResources().getAssets();
                    InputStream caInput = null;
                    // The file name comes from the host name: for host "api.example.com" the asset
                    // path is "nana/api.example.com.crt". A missing file makes am.open throw,
                    // which is caught and logged below.
                    cafile = ASSETS_NANA_PATH + holder.host() + ".crt";
                    caInput = am.open(cafile);

                    try {
                        holder.setCertificate(cf.generateCertificate(caInput));
                        M7Log.i("loaded certfile=" + cafile + ", ca=" + ((X509Certificate) holder.certificate()).getSubjectDN());
                    }finally{
                        if(caInput != null) caInput.close();
                    }
                }

                // An empty in-memory BKS store is created by passing null stream and password. It
                // holds exactly one trusted entry, so only server chains that lead to this one
                // certificate pass.
                trusted = KeyStore.getInstance("BKS");
                trusted.load(null, null);
                trusted.setCertificateEntry("ca", holder.certificate());

                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                trustManager = tmf.getTrustManagers()[0];
            } catch (Exception e) {
                M7Log.e("Cert setting ERROR.", e);
            }
        }else if(SSL_SETTING == SSL_SETTING_FREE && ! Deploy.DEPLOY) {
            trustManager = new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    M7Log.i("X509TrustManager#getAcceptedIssuers.");
                    return new X509Certificate[0];
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    M7Log.i("===== X509TrustManager#checkServerTrusted. authType:" + authType);
                    for (X509Certificate x : chain) {
                        M7Log.i("checkServerTrusted chain:" + x);
                    }
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    M7Log.i("----- X509TrustManager#checkClientTrusted. authType:" + authType);
                    for (X509Certificate x : chain) {
                        M7Log.i("checkClientTrusted chain:" + x);
                    }
                }
            };
        }

        // This throws for an unknown setting value, for a failed BKS or CA load, and for FREE when
        // Deploy.DEPLOY is true, because none of these cases assigns a trust manager.
        if (trustManager == null) {
            throw new Exception("trustManager is null.");
        }

        // A null key manager means no client certificate is offered, and a null SecureRandom lets
        // the provider pick its default source.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);

        // Socket factory with SSLv3 disabled, using the selected trust manager
        sslSocketFactory = new NoSSLv3Factory(sslContext.getSocketFactory());

        // The holder gets the new values, but a client already built for it keeps the old ones
        // until resetClientInfo clears it.
        holder.setTrustManager(trustManager);
        holder.setSSLSocketFactory(sslSocketFactory);

        M7Log.i("M7HttpClient created. host:" + host);
    }

    public static void resetClientInfo(String host){
        /* ̐ */

        try {
            // An unregistered host gives null here, and the resulting NullPointerException is
            // swallowed, so the call then only writes the log line.
            clientHolderBase.get(host).reset();
        }catch(Exception e){}

        M7Log.i("M7HttpClient#resetClientInfo. host:" + host);
    }

    public void shutdown(){
    }

    /**
     * Logs each request's URL, headers and form fields, then the response headers and the elapsed
     * time. It is added to the client only in debug builds.
     */
    class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            M7Log.i("---------- OKHTTP Interceptor Log start ----------");
            Request request = chain.request();

            long t1 = System.nanoTime();
            // Only FormBody contents are logged. Names and values are logged in their encoded
            // form, for example "a=1;b=x%20y;". Other body types log as an empty string.
            FormBody body = (request.body() instanceof FormBody) ? (FormBody) request.body() : null;
            String body_str = "";
            if(body != null){
                for(int i = 0 ; i < body.size() ; i ++) {
                    body_str += body.encodedName(i) + "=" + body.encodedValue(i) + ";";
                }
            }

            M7Log.i(String.format(Locale.JAPAN, "Sending request %s on ChainConnection:%s%nHeaders:%s%nBodies:%s",
                    request.url(), chain.connection(), request.headers(), body_str));

            // The response body is not read here, so the caller still receives it unconsumed.
            Response response = chain.proceed(request);

            // The elapsed time is converted from nanoseconds to milliseconds: 12,345,678 ns
            // divided by 1e6 prints as 12.3ms.
            long t2 = System.nanoTime();
            M7Log.i(String.format(Locale.JAPAN, "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            M7Log.i("---------- OKHTTP Interceptor Log end ----------");

            return response;
        }
    }

    /**
     * Adds the current static User-Agent and, when a cookie jar exists, a Cookie header built from
     * the jar's cookies for the request URL.
     */
    class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String cookieString = null;
            Request request = chain.request();

            if(cookieJar != null){
                cookieString = getCookieStr(request.url());
                M7Log.i("HeaderInterceptor#Cookie set:" + (cookieString != null));
            }

            // addHeader appends rather than replaces, so a User-Agent already set on the incoming
            // request is kept alongside this one.
            Request.Builder newRequest = request.newBuilder()
                    .addHeader("User-Agent", M7HttpClient.ua);

            if(cookieString != null) {
                newRequest.addHeader("Cookie", cookieString);
            }

            return chain.proceed(newRequest.build());
        }
    }

    /**
     * Turns an enqueued call into a result that can be polled: isFinish switches to true once
     * either callback has run, and getResponse then returns the stored response.
     */
    private static class EnqueueCallback implements Callback{
        private AtomicBoolean isFinish = new AtomicBoolean(false);
        private Response response = null;

        public EnqueueCallback(){
        }

        public boolean isFinish(){
            return isFinish.get();
        }

        public Response getResponse(){
            return response;
        }

        @Override
        public void onFailure(Call call, IOException e){
            // A failed call becomes a built response with code 999 and no body, so a poller gets a
            // non-null Response after failure as well as after success.
            response = new Response.Builder()
                    .request(call.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .build();
            // The finish flag is set before the cancel check, so a cancelled call also reads as
            // finished with the 999 response.
            isFinish.set(true);

            if(call.isCanceled()) {
                M7Log.i("onFailure: Canceled");
                return;
            }

            /** for debug */
            if (e instanceof SSLException) {
                // Diagnostic logging that runs only for SSLException: it resolves the host through
                // the system DNS and lists the device's network interfaces. Lookup errors are
                // printed and do not affect the stored response.
                try {
                    M7Log.d( getClass().getSimpleName(), "Checking DNS hosts ... " );
                    List<InetAddress> addresses = Dns.SYSTEM.lookup( call.request().url().host() );
                    M7Log.d( getClass().getSimpleName(), "Number of Entries: " + addresses.size() );
                    for (InetAddress inetAddress : addresses) {
                        M7Log.d( getClass().getSimpleName(), inetAddress.toString() );
                    }
                    M7Log.d( getClass().getSimpleName(), "End of Checking DNS hosts" );
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }

                try {
                    M7Log.d( getClass().getSimpleName(), "Checking Network Interfaces ... " );
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    ArrayList<NetworkInterface> netlist = Collections.list( interfaces );
                    M7Log.d( getClass().getSimpleName(), "Number of Entries: " + netlist.size() );
                    for (NetworkInterface netintface : netlist) {
                        M7Log.d( getClass().getSimpleName(), netintface.toString() );
                        List<InterfaceAddress> listaddresses = netintface.getInterfaceAddresses();
                        M7Log.d( getClass().getSimpleName(), "   Number of Interface Addresses: " + listaddresses.size() );
                        for (InterfaceAddress infcaddress : listaddresses) {
                            M7Log.d( getClass().getSimpleName(), "   > InterfaceAddress : " + infcaddress.toString() );
                        }
                    }
                    M7Log.d( getClass().getSimpleName(), "End of Checking Network Interfaces" );
                } catch (SocketException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void onResponse(Call call, Response res) throws IOException{
            // The response is stored with its body unread. Whoever polls it owns the body and must
            // close it.
            this.response = res;
            isFinish.set(true);
        }
    }
    /**
     * ]Vidiv[SSL̗L
     */
    private static ArrayList<ConnectionSpec> getM7HttpConnectionSpec(){
        // Builds the connection spec list used only by the pre-API-21 branch of the constructor.
        ArrayList<ConnectionSpec> connectionSpecs = new ArrayList<>();

        connectionSpecs.add(new ConnectionSpec
                .Builder(ConnectionSpec.MODERN_TLS)
                .build());

        return connectionSpecs;
    }

    /**
     * Cookie StoreB
     */
    public static void initCookieJar(Context context){
        // The jar is created once per process; later calls, even with another Context, keep the
        // first jar.
        if(cookieJar != null){
            return;
        }

        // The jar is cleared right after creation, so cookies persisted in shared preferences by
        // an earlier run are dropped and each process starts with none.
        cookieJar = new PersistentCookieJar(
                new SetCookieCache(),
                new SharedPrefsCookiePersistor(context));

        /** NbL[Nƍė */
        ((PersistentCookieJar)cookieJar).clear();
    }

    /**
     * Zbg擾
     */
    public static CookieJar getCookieJar(){
        return cookieJar;
    }

    /**
     * Cookie̕擾
     */
    public static String getCookieStr(HttpUrl url){
        // This returns null when no jar exists, when the URL is null, or when the jar holds no
        // cookie for the URL; HeaderInterceptor then adds no Cookie header.
        if(cookieJar == null || url == null){
            return null;
        }

        List<Cookie> cookies = cookieJar.loadForRequest(url);
        if(cookies.isEmpty()) {
            return null;
        }

        // Pairs are joined as name=value with a trailing semicolon each: cookies a=1 and b=2 give
        // "a=1;b=2;".
        String result = "";
        for(Cookie c : cookies){
            result += c.name() + "=" + c.value() + ";";
        }
        return result;
    }


    /**
     * TrustManager̎擾
     */
    private static X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // Initializing with a null KeyStore selects the platform's installed CA set.
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one trust manager, of X509 type, is required. Any other result throws
        // IllegalStateException rather than guessing which manager to use.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Collects every platform CA certificate and, when ks is not null, also copies each one into
     * ks as an entry. Errors are logged and the certificates gathered so far are returned.
     */
    private static ArrayList<X509Certificate> getAllX509Certificate(KeyStore ks){
        ArrayList<X509Certificate> allX509Cert = new ArrayList<>();
        int index = 0;

        // Below API 14 the default trust manager's accepted issuers are used, with each subject DN
        // name as the alias. Newer versions enumerate the AndroidCAStore key store and keep its
        // aliases.
        if (Build.VERSION.SDK_INT < 14) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore)null);
                X509TrustManager xtm = (X509TrustManager)tmf.getTrustManagers()[0];
                for(X509Certificate cert : xtm.getAcceptedIssuers()){
                    allX509Cert.add(cert);

                    if(ks != null) {
                        ks.setCertificateEntry(cert.getSubjectDN().getName(), cert);
                    }
                    M7Log.i("getAllCA cert[" + index + "] :" + cert);
                    index ++;
                }
            }
            catch (Exception e) {
                M7Log.e("getAllCA :", e);
            }
        } else {
            try {
                // AndroidCAStore is loaded with no stream and no password, and only entries that
                // are X509 certificates are kept.
                KeyStore aks =  KeyStore.getInstance("AndroidCAStore");
                aks.load(null);
                Enumeration<String> e = aks.aliases();
                while (e.hasMoreElements()) {
                    String alias = e.nextElement();
                    Certificate cert = aks.getCertificate(alias);
                    if (cert instanceof X509Certificate) {
                        allX509Cert.add((X509Certificate)cert);

                        if(ks != null) {
                            ks.setCertificateEntry(alias, cert);
                        }
                        M7Log.i("getAllCA cert[" + index + "] :" + cert);
                        index ++;
                    }
                }
            }
            catch (Exception e) {
                M7Log.e("getAllCA :", e);
            }
        }

        return allX509Cert;
    }

    /** Cert̐ݒ󋵂m݁B */
    private static boolean checkInstalledCA(String caName){
        boolean result = false;
        ArrayList<X509Certificate> allCert = getAllX509Certificate(null);

        for(X509Certificate cert : allCert){
            // The match is a plain substring test on the issuer DN name, so a short caName can
            // match several CAs. Only the first match is logged before the loop stops.
            if(cert.getIssuerDN().getName().contains(caName)){
                M7Log.i("find X509Certificate: " +
                cert.getIssuerDN().getName());
                result = true;
                break;
            }
        }

        return result;
    }

    /** Cert̐ݒ󋵂m݁B */
    public static void printAllX509Certificate(){
        // Passing null only reads the certificates and writes none into a key store, then logs
        // each one with its index and subject DN name.
        ArrayList<X509Certificate> allCert = getAllX509Certificate(null);
        M7Log.i("---------- printAllX509Certificate ----------");
        for(int i = 0 ; i < allCert.size() ; i ++){
            X509Certificate cert = allCert.get(i);
            M7Log.i("[" + i + "] = " + cert + ", alias:" + cert.getSubjectDN().getName());
        }
        M7Log.i("---------------------------------------------");
    }
}

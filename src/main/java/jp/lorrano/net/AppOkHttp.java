/*
 * Supplies a single OkHttpClient that the whole process shares, kept in static fields and built
 * lazily the first time getInstance runs. getInstance stores the Context, creates a persistent
 * cookie jar backed by SharedPreferences for that Context, and then builds the client with that
 * jar, fixed timeouts and a header interceptor. Later calls reuse the jar and client that already
 * exist. clearInstance drops both references, so the next getInstance builds fresh ones.
 */
package jp.lorrano.net;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AppOkHttp {
    /**
     * Shared by every AppOkHttp handle; it stays null until the first getInstance call and again
     * after clearInstance.
     */
    private static OkHttpClient okHttpClient;
    private static ClearableCookieJar cookieJar = null;
    private static Context context = null;
    /**
     * Created eagerly and holds no state of its own, so every caller gets this same object, and
     * getOkHttpClient reads the static client.
     */
    private static AppOkHttp instance = new AppOkHttp();
    private static boolean ignoreSSL_FLG;

    private AppOkHttp() {

    }

    /**
     * Only drops the references, without calling clear on the jar. The stored context is left in
     * place, and a handle kept from before this call returns null from getOkHttpClient until
     * getInstance runs again.
     */
    public static void clearInstance() {
        okHttpClient = null;
        cookieJar = null;
    }

    public static Context getContext() {
        return context;
    }

    private static ClearableCookieJar getCookieJar() {
        return cookieJar;
    }

    private static boolean getIgnoreSSL_FLG() {
        return ignoreSSL_FLG;
    }

    /**
     * The order matters: the context must be stored before the jar is made, because the persistor
     * reads it, and the jar must exist before the client is built, because the builder takes it.
     * The context is replaced on every call, but a new one is only used once the jar is rebuilt
     * after clearInstance.
     */
    public static AppOkHttp getInstance(Context context) {
        setContext(context);
        setCookieJar();
        setOkHttpClient();
        return instance;
    }

    private static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs for every request made through this client. addHeader appends values rather
                // than replacing them, so a request that already carries an Accept header ends up
                // with two.
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("COCO-WEB-OS", "2")
                        .addHeader("COCO-WEB-VER", "3.3.0")
                        .build());
            }
        };
    }

    private static void ignoreSSL(OkHttpClient.Builder builder) {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{new MyX509TrustManager()},
                    new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory(), new MyX509TrustManager());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return true;
                }
            });
            builder.sslSocketFactory(sc.getSocketFactory(), new MyX509TrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public static void setContext(Context context) {
        AppOkHttp.context = context;
    }

    private static void setCookieJar() {
        if (getCookieJar() == null) {
            cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(getContext()));
        }
    }

    private static void setOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connecting and reading may each take up to 50 seconds, while writing a request body
            // is limited to 10 seconds.
            builder.connectTimeout(50, TimeUnit.SECONDS);
            builder.readTimeout(50, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.cookieJar(getCookieJar());
            builder.addInterceptor(getInterceptor());

            if (getIgnoreSSL_FLG()) {
                ignoreSSL(builder);
            }

            okHttpClient = builder.build();
        }
    }

    /**
     * Returns null when getInstance has not run since the class loaded or since the last
     * clearInstance.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    static class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) {
        }
        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) {
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}

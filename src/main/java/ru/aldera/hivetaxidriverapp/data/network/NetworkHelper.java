/*
 * Shared network helpers for the REST clients: one interceptor adds common request headers and
 * another logs traffic through Timber. Requests are signed with HMAC-SHA256, and a TLS socket
 * factory is built on the platform's default X509 trust manager. CentralLoginHelper uses the
 * interceptors, the socket factory and the trust manager when it builds OkHttp clients. The socket
 * factory and the trust manager handed to OkHttp both come from the same system defaults.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.util.Base64;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class NetworkHelper {

    static final String LOG_TAG_REST = "REST:";
    private static final String HMAC_SHA256_KEYSPEC = "HmacSHA256";

    private NetworkHelper() {
    }

    /**
     * addHeader appends rather than replaces, so any header of the same name already on the
     * request stays beside these.
     */
    static Interceptor createHeaderInterceptor() {
        return chain -> {
            Request original = chain.request();

            Request request = original.newBuilder()
                    .addHeader("Accept-Language", Locale.getDefault().toString() + ",en;q=0.8")
                    .addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36")
                    .addHeader("Connection", "keep-alive")
                    .build();

            return chain.proceed(request);
        };
    }

    /**
     * Builds the Date and Authentication headers for a signed request; returns null when any
     * string argument is null or the HMAC cannot be set up.
     */
    public static Map<String, String> headerAuthorization(final String uri,
                                                          final String methodType,
                                                          final String userId,
                                                          final String userSecret,
                                                          long msTimeStamp) {
        if (uri == null || methodType == null || userId == null || userSecret == null) return null;

        try {

            Mac hmacSha256 = Mac.getInstance(HMAC_SHA256_KEYSPEC);
            // The secret is given in Base64 and decoded to raw key bytes before it keys the MAC.
            hmacSha256.init(new SecretKeySpec(Base64.decode(userSecret, Base64.NO_WRAP), HMAC_SHA256_KEYSPEC));

            // Formats the timestamp with English day and month names and a numeric zone offset, in
            // the device's default time zone; the same string is signed and sent as Date.
            SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            String date = sdf.format(msTimeStamp);
            // A random nonce makes two requests with the same URI, method and second produce
            // different signatures.
            String nonce = String.valueOf(Math.abs(new SecureRandom().nextLong()));
            // Fields are joined with no separator in the fixed order URI, method, date, nonce, and
            // the server must build the same string to check the signature.
            String data = uri + methodType + date + nonce;
            String md = Base64.encodeToString(hmacSha256.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            Map<String, String> map = new HashMap<>();
            map.put("Date", date);
            // The header carries the user id and nonce in the clear next to the Base64 MAC,
            // separated by colons, after the "hmac" scheme word.
            map.put("Authentication", String.format("hmac %s:%s:%s", userId, nonce, md));

            return map;

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor(message -> Timber.tag(LOG_TAG_REST).d(message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // BODY is the level in effect, so full bodies are logged as well as headers.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CAs.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // Failures are rethrown as unchecked IllegalStateException, so the callers' catch
            // blocks for checked exceptions do not handle them.
            throw new IllegalStateException("No default X509TrustManager available");
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    static SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The TLS context trusts exactly the default trust manager built here, so certificates are
        // checked against the system CAs.
        sslContext.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());

        return sslContext.getSocketFactory();
    }
}

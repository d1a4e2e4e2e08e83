/*
 * Builds TLS trust settings for HTTPS connections. One method turns a single certificate string
 * into a socket factory that trusts only that certificate, and the other returns the platform's
 * default trust manager. Both are stateless static helpers that log failures through SdkLogger and
 * return null instead of throwing, so callers must check for null.
 */
package com.cloud.hisavana.sdk.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpsConfigUtil {

    /**
     * Returns null for a null or empty string and whenever any parsing or security step fails; the
     * string may be PEM text or DER bytes, and only the first certificate in it is read.
     */
    public static SSLSocketFactory getSSLSocketFactory(String cert) {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(cert)) {
                return null;
            }
            inputStream = new ByteArrayInputStream(cert.getBytes());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate ca;
            ca = certificateFactory.generateCertificate(inputStream);
            //Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty key store; without this call
            // setCertificateEntry throws KeyStoreException because the store is uninitialized.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("cert", ca);

            //Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            //Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness lets
            // the provider choose its default source.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (IOException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (CertificateException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (KeyStoreException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (Throwable t) {
            SdkLogger.getInstance().e(Log.getStackTraceString(t));
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Throwable t) {
                SdkLogger.getInstance().e(Log.getStackTraceString(t));
            }
        }
        return null;
    }
    /**
     * Returns the first trust manager built from the system CA store, or null if the factory
     * cannot be created or initialized.
     */
    public static TrustManager getTrustManager(){
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialize with the system's default trusted CAs
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers()[0];
        } catch (Throwable throwable) {
            SdkLogger.getInstance().e(Log.getStackTraceString(throwable));
        }
        return null;
    }
}

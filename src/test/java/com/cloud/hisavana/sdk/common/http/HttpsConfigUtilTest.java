/*
 * Builds a self-signed certificate at run time, writes it out as PEM text, and checks that
 * HttpsConfigUtil makes an SSL socket factory from it but none from empty or non-certificate text.
 */
package com.cloud.hisavana.sdk.common.http;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

@RunWith(RobolectricTestRunner.class)
public class HttpsConfigUtilTest {

    @Test
    public void buildsAFactoryFromACertificateAndNoneFromNoCertificate() throws Exception {
        // A fresh 2048-bit RSA key pair signs the certificate with its own private key, and the
        // issuer and subject share one name, which makes it self-signed.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(2048);
        KeyPair pair = keys.generateKeyPair();
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=game.example");
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        generator.setNotBefore(new Date());
        // Valid from now for one day, since 86,400,000 ms is 24 hours.
        generator.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        generator.setPublicKey(pair.getPublic());
        generator.setSignatureAlgorithm("SHA256WithRSA");
        X509Certificate certificate = generator.generate(pair.getPrivate());
        // PEM is the base64 of the certificate's DER bytes between BEGIN and END lines. The MIME
        // encoder splits that base64 into 76-character lines.
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";

        assertNotNull(HttpsConfigUtil.getSSLSocketFactory(pem));
        // Empty text and unparsable text both give null rather than a factory.
        assertNull(HttpsConfigUtil.getSSLSocketFactory(""));
        assertNull(HttpsConfigUtil.getSSLSocketFactory("not a certificate"));
        // A trust manager is available without any certificate being given.
        assertNotNull(HttpsConfigUtil.getTrustManager());
    }
}

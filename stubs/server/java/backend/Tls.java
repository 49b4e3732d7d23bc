package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The https side of the back-end stand-in: an https request reaches the stand-in as a proxy
 * CONNECT, and the stand-in ends the TLS itself with a certificate for the asked host, signed by
 * a certificate authority made at start. This JVM trusts that authority (and no other): it is the
 * default trust store, SSL context and HttpsURLConnection socket factory. Certificates are written
 * in DER by hand, as the JDK has no public API for making them.
 */
final class Tls {
    private static final char[] PASSWORD = "backend".toCharArray();
    private static final String CA_NAME = "Back-end stand-in CA";

    private final SecureRandom random = new SecureRandom();
    private final KeyPair caKeys;
    private final KeyPair hostKeys;
    private final X509Certificate caCert;
    private final Map<String, SSLContext> contexts = new ConcurrentHashMap<>();

    Tls() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, random);
        caKeys = generator.generateKeyPair();
        hostKeys = generator.generateKeyPair();
        caCert = certificate(CA_NAME, CA_NAME, caKeys.getPublic(), true);
    }

    /** Makes this JVM's https clients trust the stand-in's authority. */
    void trustInThisJvm() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend-ca", caCert);
        File file = File.createTempFile("backend-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, factory.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    /** Ends the TLS of a tunnel to the host on the given socket. */
    SSLSocket accept(Socket socket, String host) throws Exception {
        SSLContext context = contexts.get(host);
        if (context == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD,
                    new Certificate[] {certificate(host, CA_NAME, hostKeys.getPublic(), false), caCert});
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD);
            context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            contexts.put(host, context);
        }
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
        ssl.setUseClientMode(false);
        ssl.startHandshake();
        return ssl;
    }

    /** An X.509 v3 certificate signed by the authority: a CA, or a server for one host name or IPv4 address. */
    private X509Certificate certificate(String subject, String issuer, PublicKey key, boolean ca)
            throws GeneralSecurityException {
        byte[] algorithm = der(0x30, oid("1.2.840.113549.1.1.11"), new byte[] {5, 0});
        byte[] extension = ca
                ? der(0x30, oid("2.5.29.19"), der(0x01, new byte[] {-1}), der(0x04, der(0x30, der(0x01, new byte[] {-1}))))
                : der(0x30, oid("2.5.29.17"), der(0x04, der(0x30, altName(subject))));
        byte[] tbs = der(0x30,
                der(0xA0, der(0x02, new byte[] {2})),
                der(0x02, new BigInteger(63, random).toByteArray()),
                algorithm,
                name(issuer),
                der(0x30, der(0x17, ascii("000101000000Z")), der(0x18, ascii("99991231235959Z"))), // GeneralizedTime: no end (RFC 5280)
                name(subject),
                key.getEncoded(),
                der(0xA3, der(0x30, extension)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(caKeys.getPrivate());
        signature.update(tbs);
        byte[] sign = signature.sign();
        byte[] bits = new byte[sign.length + 1];
        System.arraycopy(sign, 0, bits, 1, sign.length);
        byte[] cert = der(0x30, tbs, algorithm, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] altName(String host) {
        if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
            byte[] address = new byte[4];
            String[] parts = host.split("\\.");
            for (int i = 0; i < 4; i++) {
                address[i] = (byte) Integer.parseInt(parts[i]);
            }
            return der(0x87, address);
        }
        return der(0x82, ascii(host));
    }

    private static byte[] name(String commonName) {
        return der(0x30, der(0x31, der(0x30, oid("2.5.4.3"), der(0x0C, commonName.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            int shift = 63 - Long.numberOfLeadingZeros(arc | 1);
            for (int bit = shift / 7 * 7; bit > 0; bit -= 7) {
                out.write((int) ((arc >>> bit) & 0x7F) | 0x80);
            }
            out.write((int) (arc & 0x7F));
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** A DER element: its tag, its length, then the given parts one after another. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.writeBytes(part);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = (39 - Integer.numberOfLeadingZeros(length)) / 8;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }
}

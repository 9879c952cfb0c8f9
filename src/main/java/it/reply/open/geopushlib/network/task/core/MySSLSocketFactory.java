package it.reply.open.geopushlib.network.task.core;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache SSL socket factory whose sockets come from its own TLS SSLContext rather than the
 * parent's; each layered socket is checked by the factory's hostname verifier before it is
 * returned.
 */
class MySSLSocketFactory extends SSLSocketFactory {
    /**
     * Created during field initialisation, so an unavailable TLS provider surfaces as the
     * constructor's NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, 
    														KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Use the platform's default trust managers to validate server certificates
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a host-name mismatch, so such a socket is never handed back;
        // NetworkTask sets the strict verifier on this factory.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}

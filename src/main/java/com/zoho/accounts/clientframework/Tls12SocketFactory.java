/*
 * Decorates another SSLSocketFactory: each createSocket overload delegates to it and passes the
 * result through patch, which sets the enabled protocols on SSL sockets. Cipher-suite queries go
 * straight to the wrapped factory. getTrustManager is a separate static helper that looks up the
 * platform's default X509 trust manager.
 */
package com.zoho.accounts.clientframework;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Wraps a socket factory so that every socket it creates has TLS 1.2 enabled, which API 16 to 21
 * support but do not enable by default.
 */
class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * setEnabledProtocols replaces the enabled list rather than adding to it, so patched sockets
     * enable only TLS 1.2.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.2"};
    private final SSLSocketFactory delegate;

    Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    /**
     * The platform's default X509 trust manager, or null when there is none.
     */
    static X509TrustManager getTrustManager() {
        try {
            // init with a null KeyStore makes the factory use the platform's default trust store;
            // the first X509TrustManager found is returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and ends in null, so callers must handle a null trust manager.
            Log.e(e.getMessage());
        }
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites are passed through unchanged; the protocols are the only thing this
        // factory alters.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; the layered socket is patched like the
        // others.
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket patch(Socket s) {
        // Sockets that are not SSLSockets are returned unchanged.
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(TLS_V12_ONLY);
        }
        return s;
    }
}

/*
 * Wraps the platform's default TLS socket factory. Every socket made by any of the five
 * createSocket overloads passes through one filter that leaves only TLS 1.2 and 1.3 enabled.
 * Cipher-suite queries go straight to the wrapped factory.
 */
package com.zoho.zanalytics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's TLS socket factory with only TLS 1.2 and newer enabled on each socket.
 */
class ZAnalyticsSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    ZAnalyticsSocketFactory() throws NoSuchAlgorithmException {
        // SSLContext.getDefault throws NoSuchAlgorithmException when no default context can be
        // built, and the constructor passes it on.
        delegate = SSLContext.getDefault().getSocketFactory();
    }

    private Socket modern(Socket socket) {
        if (socket instanceof SSLSocket) {
            java.util.List<String> protocols = new java.util.ArrayList<>();
            for (String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                // Keeps only the supported protocols named TLSv1.2 or TLSv1.3. For example,
                // supported {TLSv1, TLSv1.1, TLSv1.2} leaves {TLSv1.2}. Sockets that are not
                // SSLSocket come back unchanged.
                if (protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) protocols.add(protocol);
            }
            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This layered overload wraps an already connected socket, and the same protocol filter
        // applies to it.
        return modern(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return modern(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return modern(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return modern(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return modern(delegate.createSocket(address, port, localAddress, localPort));
    }
}

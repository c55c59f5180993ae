/*
 * Wraps another SSLSocketFactory and passes both cipher-suite queries and the five createSocket
 * overloads to it. Each created socket then goes through prepare before it is returned. Subclasses
 * override prepare to set protocols their own way.
 */
package jp.co.galvavik.m777.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands every call to the given factory and removes SSLv3 from the enabled protocols of each
 * socket it creates.
 */
public class NoSSLv3Factory extends SSLSocketFactory {

	/**
	 * The wrapped factory; every socket and cipher-suite answer comes from it.
	 */
	private final SSLSocketFactory mDelegate;

	public NoSSLv3Factory(SSLSocketFactory delegate) {
		mDelegate = delegate;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return mDelegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return mDelegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return prepare(mDelegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return prepare(mDelegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return prepare(mDelegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return prepare(mDelegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return prepare(mDelegate.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * Readies each socket the delegate creates: here SSLv3 is taken out of its enabled protocols.
	 */
	protected Socket prepare(Socket socket) {
		// Only an SSLSocket has protocol settings, so other sockets pass through untouched.
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			// Copied into an ArrayList because the fixed-size list from Arrays.asList would throw
			// on remove.
			List<String> protocols = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
			// The protocols are reset only when SSLv3 was enabled, so {SSLv3, TLSv1} becomes
			// {TLSv1} and {TLSv1} is left as it is.
			if (protocols.remove("SSLv3")) {
				sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
			}
		}
		return socket;
	}
}

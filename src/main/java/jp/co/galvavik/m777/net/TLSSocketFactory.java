package jp.co.galvavik.m777.net;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Socket factory over the default TLS context that enables every TLS version the socket
 * supports. Older devices support TLS 1.1 and 1.2 without enabling them by default.
 */
public class TLSSocketFactory extends NoSSLv3Factory {

	public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		super(createDefaultContext().getSocketFactory());
	}

	private static SSLContext createDefaultContext() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, null, null);
		return context;
	}

	@Override
	protected Socket prepare(Socket socket) {
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			List<String> protocols = new ArrayList<>();
			for (String protocol : sslSocket.getSupportedProtocols()) {
				if (protocol.startsWith("TLS")) {
					protocols.add(protocol);
				}
			}
			sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
		}
		return socket;
	}
}

package net.valroza.wrap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.params.ConnectionParams;

/**
 * Creates sockets and connects them to a remote socket address.
 */
public interface SocketConnector {

    Socket createSocket(ConnectionParams params) throws IOException;

    Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
            ConnectionParams params) throws IOException;

    boolean isSecure(Socket socket);
}

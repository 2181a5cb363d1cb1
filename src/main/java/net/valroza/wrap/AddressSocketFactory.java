package net.valroza.wrap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.params.ConnectionParams;

/**
 * A socket factory that connects to socket addresses as they are given.
 */
public interface AddressSocketFactory {

    Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
            ConnectionParams params) throws IOException;
}

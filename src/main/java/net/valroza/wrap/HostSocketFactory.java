package net.valroza.wrap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import net.params.ConnectionParams;

/**
 * Creates sockets and connects them to a host given by name and port.
 */
public interface HostSocketFactory {

    Socket createSocket() throws IOException;

    Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
            ConnectionParams params) throws IOException;

    boolean isSecure(Socket socket);
}

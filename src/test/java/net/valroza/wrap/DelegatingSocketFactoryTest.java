/*
 * Checks that DelegatingSocketFactory adapts a HostSocketFactory to SocketConnector. Connecting by
 * socket address must reach the delegate's host-and-port method against a real loopback server. A
 * delegate that is also an AddressSocketFactory must get the address objects themselves. Equality
 * and hashCode must follow the delegate. Two recording factories act as delegates, and each
 * appends its arguments to the handed list.
 */
package net.valroza.wrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import net.params.ConnectionParams;

import org.junit.Test;

public class DelegatingSocketFactoryTest {

    /** Connects by host name and port, and records what it was handed. */
    private static class HostFactory implements HostSocketFactory {
        /**
         * Holds the arguments in call order; the tests compare its toString or pick entries by
         * index.
         */
        final List<Object> handed = new ArrayList<>();

        public Socket createSocket() {
            return new Socket();
        }

        public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress,
                int localPort, ConnectionParams params) throws IOException {
            handed.add(host);
            handed.add(localAddress);
            handed.add(localPort);
            // A real connect with a two-second timeout, so the first test needs a listening
            // server.
            socket.connect(new InetSocketAddress(host, port), 2000);
            return socket;
        }

        public boolean isSecure(Socket socket) {
            // Always true, so the first test can see that the wrapper's isSecure answers from the
            // delegate.
            return true;
        }
    }

    /**
     * Being both kinds of factory shows which connectSocket the wrapper picks; this overload only
     * records and connects nothing.
     */
    private static class AddressFactory extends HostFactory implements AddressSocketFactory {
        public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, ConnectionParams params) {
            handed.add(remoteAddress);
            handed.add(localAddress);
            return socket;
        }
    }

    @Test
    public void connectsThroughTheHostFactoryByNameAndPort() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HostFactory host = new HostFactory();
            SocketConnector connector = new DelegatingSocketFactory(host);
            // Params are null throughout, and neither factory reads them.
            Socket socket = connector.createSocket(null);
            InetSocketAddress remote = new InetSocketAddress("localhost", server.getLocalPort());
            // The wrapper must return the very socket the delegate connected.
            assertSame(socket, connector.connectSocket(socket, remote, null, null));
            try (Socket accepted = server.accept()) {
                // The accepted socket's remote port equals the client's local port, which proves
                // this socket made the connection.
                assertEquals(socket.getLocalPort(), accepted.getPort());
            }
            socket.close();
            // The delegate got the host name as given, with a null local address and local port 0
            // for the null local InetSocketAddress.
            assertEquals("[localhost, null, 0]", host.handed.toString());
            assertTrue(connector.isSecure(socket));
        }
    }

    @Test
    public void addressFactoryGetsTheAddressesUnchanged() throws Exception {
        AddressFactory address = new AddressFactory();
        // An unresolved address shows that the wrapper passes it on without resolving the name.
        InetSocketAddress remote = InetSocketAddress.createUnresolved("game.example", 443);
        InetSocketAddress local = new InetSocketAddress(0);
        new DelegatingSocketFactory(address).connectSocket(new Socket(), remote, local, null);
        // Two entries prove that only the address overload ran, because the host overload adds
        // three.
        assertEquals(2, address.handed.size());
        assertSame(remote, address.handed.get(0));
        assertSame(local, address.handed.get(1));
    }

    @Test
    public void equalityAndHashFollowTheDelegate() {
        HostFactory host = new HostFactory();
        DelegatingSocketFactory wrapper = new DelegatingSocketFactory(host);
        assertEquals(wrapper, new DelegatingSocketFactory(host));
        // The wrapper also equals its bare delegate, and its hashCode matches the delegate's.
        assertEquals(wrapper, host);
        assertEquals(host.hashCode(), wrapper.hashCode());
        // A different HostFactory breaks equality because HostFactory keeps Object's identity
        // equals.
        assertNotEquals(wrapper, new DelegatingSocketFactory(new HostFactory()));
        assertNotEquals(wrapper, null);
    }
}

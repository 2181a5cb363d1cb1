/*
 * Adapts a HostSocketFactory to the SocketConnector interface by forwarding socket creation,
 * connection and security checks to it. Connecting uses the AddressSocketFactory signature when
 * the delegate offers it, and otherwise splits the addresses into host name, port and local
 * address. Equality and hash code come from the delegate, so wrappers of equal factories behave
 * alike as map keys.
 */
package net.valroza.wrap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.params.ConnectionParams;

/**
 * Wraps a {@link HostSocketFactory} as a {@link SocketConnector}.
 */
@Deprecated
class DelegatingSocketFactory implements SocketConnector {
    /**
     * Every call is forwarded to this factory, and it is also the identity that equals and
     * hashCode use.
     */
    private final HostSocketFactory delegate;

    DelegatingSocketFactory(HostSocketFactory socketfactory) {
        this.delegate = socketfactory;
    }

    @Override
    public Socket createSocket(final ConnectionParams params)
            throws IOException {
        // The parameters are dropped because the delegate's no-argument createSocket takes none.
        return this.delegate.createSocket();
    }

    @Override
    public Socket connectSocket(
            final Socket socket,
            final InetSocketAddress remoteAddress,
            final InetSocketAddress localAddress,
            final ConnectionParams params) throws IOException {

        final Socket sock;
        if (this.delegate instanceof AddressSocketFactory) {
            sock = ((AddressSocketFactory) this.delegate).connectSocket(
                    socket, remoteAddress, localAddress, params);
        } else {
            // The plain factory connects by host name, so the resolved address is reduced to its
            // name and port here.
            final String host = remoteAddress.getHostName();
            // Connect socket to target host
            sock = this.delegate.connectSocket(socket, host, remoteAddress.getPort(),
                    localAddress != null ? localAddress.getAddress(): null,
                    localAddress != null ? localAddress.getPort() : 0, params);
        }
        return sock;
    }

    @Override
    public boolean isSecure(final Socket socket) {
        return this.delegate.isSecure(socket);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof DelegatingSocketFactory) {
            return this.delegate.equals(((DelegatingSocketFactory) obj).delegate);
        } else {
            // A bare factory is compared with the delegate directly, so a wrapper equals the
            // factory it wraps.
            return this.delegate.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

}

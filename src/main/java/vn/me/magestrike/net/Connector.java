package vn.me.magestrike.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * This class will try to connect to a server.
 */
final class Connector {

    /**
     * The client that will initilize the connection.
     */
    final Client client;
    // Host info.
    private final String host;
    private final int port;

    /**
     * Creates a connector.
     *
     * @param client the client that will use the connection.
     * @param host an IP.
     * @param port a port.
     */
    Connector(Client client, String host, int port) {
        this.client = client;

        this.host = host;
        this.port = port;
    }

    /**
     * <p>
     * Opens the socket, sends the cipher seed and starts the sender and
     * receiver threads.
     * </p>
     *
     * @return true if connected, false otherwise.
     */
    public final boolean connect() {
        boolean connected = true;

        client.connecting = true;

        try {
            final String dst = host;
            final int p = port;

            client.socket = new Socket(dst, port);
            client.socket.setSendBufferSize(8 << 10);
            client.socket.setReceiveBufferSize(8 << 10);

            client.output = new DataOutputStream(client.socket.getOutputStream());
            client.input = new DataInputStream(client.socket.getInputStream());

            // Seed the cipher with the current time.
            final long seed = System.currentTimeMillis();
            client.initCipher(seed);

            byte[] handshake = new byte[9];
            handshake[0] = 0x09;
            // Store the big-endian seed.
            {
                handshake[1] = (byte) (seed >>> 56);
                handshake[2] = (byte) (seed >>> 48);
                handshake[3] = (byte) (seed >>> 40);
                handshake[4] = (byte) (seed >>> 32);
                handshake[5] = (byte) (seed >>> 24);
                handshake[6] = (byte) (seed >>> 16);
                handshake[7] = (byte) (seed >>> 8);
                handshake[8] = (byte) (seed >>> 0);
            }

            client.output.write(handshake);
            client.output.flush();

            client.connected = true;
            client.sender = new Sender(client);
            client.receiver = new Receiver(client);

            Thread t = new Thread(client.receiver);
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();

            new Thread(client.sender).start();

            client.connecting = false;

        } catch (final Exception e) {
            if (client.listener != null) {
                client.disconnect();
            }
            client.connecting = false;
            connected = false;
        }

        return connected;
    }
}

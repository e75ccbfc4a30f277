package vn.me.magestrike.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * This connection handles the connection between client and server.<br/>
 */
public final class Client implements Connection {

    /**
     * Singleton instance.
     */
    protected static Client instance;
    public static boolean autoReconnect = true;
    /**
     * The {@code PacketListener} that processes incoming packets.
     */
    public PacketListener listener;
    public boolean connected;
    public boolean connecting;
    /* Statistics. */
    /**
     * The number of bytes sent since the last connection was established.
     */
    public long bytesSent;
    /**
     * The number of bytes received since the last connection was established.
     */
    public long bytesReceived;
    // Connection streams.
    DataOutputStream output;
    DataInputStream input;
    // Socket that maintains the connection between client and server.
    Socket socket;
    // Threads to process sent and received packets.
    Sender sender;
    Receiver receiver;
    // Connects to a server.
    private Connector connector;
    Xtea cipher;
    // Time of the last packet successfully sent.
    long lastSendTime = -1;
    // Opcode rejected when sent again within a second of the last send.
    int lastOpcode = -1;

    private Client() {
    }

    /**
     * Writes a packet to the socket output stream.
     *
     * @param packet the packet to send.
     */
    public final synchronized void sendPacket(Packet packet) {
        try {
            byte[] data = packet.toByteArray();
            if (data != null) {
                // Merge payload with packet ID.

                byte[] b = new byte[data.length + 1];

                b[0] = (byte) packet.opcode;

                System.arraycopy(data, 0, b, 1, data.length);

                if (packet.reliable) {
                    b = cipher.encipher(b);
                }

                output.writeInt(b.length + 1); // Packet size.
                output.writeByte(packet.reliable ? 1 : 0); // Reliable
                output.write(b);

                bytesSent += b.length;
            } else {
                byte[] b = new byte[]{(byte) packet.opcode};

                if (packet.reliable) {
                    b = cipher.encipher(b);
                }

                output.writeInt(b.length + 1); // Packet size.
                output.writeByte(packet.reliable ? 1 : 0); // Reliable
                output.write(b);

                bytesSent += b.length;
            }

            // Packet size and packet reliability will always be included.
            bytesSent += 5;

            output.flush();

            lastSendTime = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }

        return instance;
    }

    /**
     * Closes the connection to server.
     */
    private void closeSocket() {
        try {
            connected = false;
            connecting = false;

            if (socket != null) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();

                socket = null;
            }

            if (output != null) {
                output.close();
                output = null;
            }

            if (input != null) {
                input.close();
                input = null;
            }

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int connect(String ip, int port) {
        int retCode = 1;

        // Only start a new attempt when neither connected nor connecting.
        if (!connected && !connecting) {
            closeSocket();

            connector = new Connector(this, ip, port);
            if (!connector.connect()) {
                retCode = 0;
            }
        } else if (!connected) {
            retCode = 2;
        }

        return retCode;
    }

    public final void initCipher(long seed) {
        cipher = new Xtea(seed);
    }

    /**
     * Use this method to add a listener for incoming messages.
     *
     * @param l the listener.
     */
    @Override
    public final void setListener(PacketListener l) {
        this.listener = l;
    }

    /**
     * Use this method to send a packet to the remote peer.<br/>
     * <i>Attention: The packet may not be sent immediately.</i>
     *
     * @param packet the packet you want to send.
     */
    @Override
    public final void send(Packet packet) {
        sender.enqueue(packet);
    }

    @Override
    public final boolean isConnected() {
        return connected && socket != null && socket.isConnected();
    }

    @Override
    public final void disconnect() {
        closeSocket();

        if (sender != null) {
            sender.clearQueue();
        }

        bytesSent = 0;
        bytesReceived = 0;
    }
}

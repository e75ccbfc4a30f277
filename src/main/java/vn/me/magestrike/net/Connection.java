package vn.me.magestrike.net;

/**
 * This class describes a TCP connection between client and server, allows to
 * send and receive packets.
 */
public interface Connection {

    /**
     * <p>
     * Connects to the given address.
     * </p>
     *
     * @param ip the server IP.
     * @param port the port.
     * @return 1 on success or when already connected, 0 if the connection
     * failed, 2 while a connection attempt is in progress.
     */
    public int connect(String ip, int port);

    /**
     * Sets a listener for incoming packets.
     *
     * @param l the listener.
     */
    public void setListener(PacketListener l);

    /**
     * Sends a packet to the connected peer.
     *
     * @param p the packet to send.
     */
    public void send(Packet p);

    /**
     * Checks if we have a connection.
     *
     * @return {@code true} if connected, {@code false} otherwise.
     */
    public boolean isConnected();

    /**
     * Disconnect from server.
     */
    public void disconnect();
}

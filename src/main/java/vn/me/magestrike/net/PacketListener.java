package vn.me.magestrike.net;

public interface PacketListener {

    /**
     * Called by the connection when it receives a packet.
     *
     * @param p the packet received.
     */
    void onPacket(Packet p);
}

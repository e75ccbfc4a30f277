/*
 * Reads framed packets from the client's input stream on its own thread, deciphers reliable ones
 * with the client's Xtea cipher, and passes each to the client's listener. A frame is a 4-byte
 * size, a reliability flag byte, and a body whose first byte is the opcode. The loop runs while
 * client.connected is true. A read error reports a lost connection, and an empty frame ends the
 * loop and disconnects the client.
 */
package vn.me.magestrike.net;

import android.util.Log;

import java.io.EOFException;
import java.net.SocketTimeoutException;

/**
 * The thread that handles a client connection and processes the received
 * messages.
 */
final class Receiver implements Runnable {

    /**
     * This is the client that is represented by the connection.
     */
    final Client client;

    /**
     * Initializes the thread.
     *
     * @param c the client connection to handle.
     */
    Receiver(Client c) {
        this.client = c;
    }

    /**
     * The connected check and the later reset make the listener hear of a loss only once; clearing
     * connected also ends the read loop.
     */
    private void reportLostConnection() {
        if (client.connected) {
            Log.e("MobileClient", "LOST_CONNECTION");

            // Opcode 10000 marks the lost connection; it carries no payload, so its input stream
            // is null.
            Packet packet = new Packet(10000);
            client.listener.onPacket(packet);
            client.connected = false;
        }
    }

    /**
     * The thread's core.
     */
    @Override
    public final void run() {
        try {
            while (client.connected) {
                try {
                    // The size prefix also counts the reliability byte.
                    final int totalSize = client.input.readInt() - 1;
                    byte[] data = new byte[totalSize];

                    // Reliable packets are enciphered.
                    boolean reliable = client.input.readByte() == 1;

                    int bytesRead = 0;
                    // A single read may return fewer bytes than asked. A -1 at end of stream stops
                    // the loop with bytesRead short, which the next check turns into an
                    // EOFException.
                    for (int lastRead = 0; lastRead != -1 && bytesRead < data.length; bytesRead += lastRead > 0 ? lastRead : 0) {
                        lastRead = client.input.read(data, bytesRead, data.length - bytesRead);
                    }
                    if (bytesRead < data.length) {
                        throw new EOFException();
                    }

                    Packet msg = null;

                    if (totalSize > 0) {
                        if (reliable) {
                            final Xtea cipher = client.cipher;
                            // Expects a length word followed by whole 8-byte blocks.
                            if (data.length % 4 == 0 && data.length / 4 % 2 == 1) {
                                // For example, a 3-byte body enciphered on the sending side
                                // becomes a length word plus one 8-byte block: 12 bytes, or 3
                                // ints. The ints after the first are deciphered, then block[0]
                                // bytes are unpacked from index 1.
                                int[] block = new int[data.length / 4];
                                Xtea.packBytes(data, block, 0);
                                cipher.decipher(block);
                                data = Xtea.unpackBytes(block, 1, block[0]);
                            } else {
                                data = null;
                            }
                        }

                        final byte packetID = data[0];
                        byte[] payload = new byte[data.length - 1];

                        // Generates the payload array.
                        System.arraycopy(data, 1, payload, 0, payload.length);

                        // Packet ready to be sent to the listener.
                        msg = new Packet(packetID, payload);
                        msg.reliable = reliable;
                    }

                    // The 5 covers the size word and the flag byte, as Client.sendPacket counts on
                    // the sending side.
                    client.bytesReceived += bytesRead + 5;

                    if (msg != null) {
                        try {
                            // A listener exception is only logged, so the read loop goes on.
                            client.listener.onPacket(msg);
                        } catch (Exception e) {
                            Log.e("MobileClient", "" + e.getMessage());
                        }
                    } else {
                        // An empty frame stops reading while connected is still true, so the
                        // client is disconnected below.
                        break;
                    }
                } catch (SocketTimeoutException ste) {
                    Log.e("MobileClient", "SocketTimeoutException");
                    reportLostConnection();
                    ste.printStackTrace();
                } catch (EOFException eof) {
                    Log.e("MobileClient", "EOFException");
                    reportLostConnection();
                    eof.printStackTrace();
                } catch (Exception e) {
                    Log.e("MobileClient", "Exception");
                    reportLostConnection();
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            reportLostConnection();
            e.printStackTrace();
        }

        // A reported loss has already cleared connected, so disconnect runs only after the
        // empty-frame break.
        if (client.connected) {
            if (client.listener != null) {
                Log.e("MobileClient", "LOST_CONNECTION close");
            }

            client.disconnect();
        }
    }
}

package vn.me.magestrike.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This is the default piece of information that this lib trades between client
 * and server.<br/>
 * A {@code opcode} and a byte array that contains the payload is all that the
 * communication lib needs to send your packets around.
 */
public final class Packet {

    /**
     * Defines the packet identifier.
     */
    public int opcode;
    /**
     * Whether the payload is enciphered on the wire.
     */
    public boolean reliable = true;
    /*
     * Packet output.
     */
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream outStream = null;
    /*
     * Packet input.
     */
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream inStream = null;

    /**
     * Creates an empty packet.
     */
    public Packet() {
    }

    /**
     * Creates a packet that reads from the given payload.
     *
     * @param code the packet identifier.
     * @param data the payload.
     */
    public Packet(int code, byte[] data) {
        this.opcode = code;
        inBuffer = new ByteArrayInputStream(data);
        inStream = new DataInputStream(inBuffer);
    }

    /**
     * Creates a new packet with the given identifier.
     *
     * @param code the packet identifier.
     */
    public Packet(int code) {
        this.opcode = code;
        this.reliable = true;
    }

    /**
     * Returns the byte array that represents this packet. Can be null.
     */
    public final byte[] toByteArray() {
        if (outBuffer != null) {
            return outBuffer.toByteArray();
        }

        return null;
    }

    /**
     * Direct access to this packet's input.<br/>
     * Only returns null when the packet was not created from the payload
     * received via the network.
     */
    public final DataInputStream getInputStream() {
        return inStream;
    }

    /**
     * Direct access to this packet's output.<br/>
     * Use this method to build the payload if you wish to send this packet.
     */
    public final DataOutputStream getOutputStream() {
        if (this.outBuffer == null) {
            // Creates packet output.
            this.outBuffer = new ByteArrayOutputStream();
            this.outStream = new DataOutputStream(this.outBuffer);
        }
        return outStream;
    }

    /**
     * Utility method that closes all stream references.
     */
    public final void close() {
        try {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
        }
    }
}

/*
 * Connects the singleton Client to a loopback ServerSocket and plays the server side by hand. It
 * reads the 9-byte handshake, whose first byte is 9 and whose other 8 bytes are the long Xtea key.
 * It then deciphers one framed packet, sends one back in the same framing, and checks that a
 * socket closed at once reaches the listener as opcode 10000.
 */
package vn.me.magestrike.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The client's framing and cipher, checked from the other end of a loopback socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientTest {
    /**
     * The Client is a shared singleton, so tearDown must disconnect it before the next test
     * connects.
     */
    private final Client client = Client.getInstance();

    @After
    public void tearDown() {
        client.disconnect();
    }

    @Test
    public void packetsRoundTripThroughHandshakeFramingAndCipher() throws Exception {
        LinkedBlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        client.setListener(received::add);
        try (ServerSocket server = new ServerSocket(0)) {
            // A successful connect returns 1.
            assertEquals(1, client.connect("127.0.0.1", server.getLocalPort()));
            Socket peer = server.accept();
            DataInputStream in = new DataInputStream(peer.getInputStream());
            byte[] handshake = new byte[9];
            in.readFully(handshake);
            assertEquals(9, handshake[0]);
            Xtea cipher = new Xtea(ByteBuffer.wrap(handshake, 1, 8).getLong());

            Packet p = new Packet(1);
            p.getOutputStream().writeUTF("alice");
            client.send(p);

            // Each frame is an int length that counts one flag byte plus the ciphertext, then the
            // flag byte 1, then the ciphertext.
            int size = in.readInt() - 1;
            assertEquals(1, in.readByte());
            byte[] data = new byte[size];
            in.readFully(data);
            int[] block = new int[size / 4];
            Xtea.packBytes(data, block, 0);
            cipher.decipher(block);
            // The first deciphered int, block[0], holds the plaintext length.
            byte[] plain = Xtea.unpackBytes(block, 1, block[0]);
            // The first plaintext byte is the opcode, and the packet body follows it.
            assertEquals(1, plain[0]);
            assertEquals("alice", new DataInputStream(new java.io.ByteArrayInputStream(plain, 1, plain.length - 1)).readUTF());

            // The reply plaintext is opcode 3 followed by a one-byte body, 42.
            byte[] reply = cipher.encipher(new byte[] {3, 42});
            DataOutputStream out = new DataOutputStream(peer.getOutputStream());
            out.writeInt(reply.length + 1);
            out.writeByte(1);
            out.write(reply);
            out.flush();
            Packet answer = received.poll(5, TimeUnit.SECONDS);
            assertEquals(3, answer.opcode);
            assertArrayEquals(new byte[] {42}, answer.getInputStream().readAllBytes());
            peer.close();
        }
    }

    @Test
    public void lostConnectionIsReportedAsPacket10000() throws Exception {
        LinkedBlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        client.setListener(received::add);
        try (ServerSocket server = new ServerSocket(0)) {
            client.connect("127.0.0.1", server.getLocalPort());
            server.accept().close();
            assertEquals(10000, received.poll(5, TimeUnit.SECONDS).opcode);
        }
    }
}

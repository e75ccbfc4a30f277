package vn.me.magestrike.net;

import java.util.Vector;

/**
 * This thread sends packets to the socket of its client.
 */
final class Sender implements Runnable {

    /**
     * The client that is represented by this sender connection.
     */
    final Client client;
    // Queue that holds the packets waiting to be sent.
    private final Vector queue;

    /**
     * Initializes the sender.
     *
     * @param c the client.
     */
    Sender(Client c) {
        this.client = c;
        this.queue = new Vector();
    }

    /*==============================
     CONNECTION OPERATIONS.
     ==============================*/
    /**
     * Clears the queue.
     */
    public final void clearQueue() {
        synchronized (queue) {
            queue.removeAllElements();
            queue.notifyAll();
        }
    }

    /**
     * Adds a packet to the queue.<br/>
     *
     * @param p is the packet to send.
     */
    public final void enqueue(Packet p) {
        long delay = System.currentTimeMillis() - client.lastSendTime;

        if (client.lastOpcode == p.opcode && delay < 1000) {
            System.out.println(p.opcode + " b? t? ch?i.");
        } else {
            queue.addElement(p);

            synchronized (queue) {
                queue.notifyAll();
            }
        }
    }

    /*==============================
     THREAD.
     ==============================*/
    @Override
    public final void run() {
        while (client.connected) {
            while (queue.size() > 0) {
                Packet packet;
                synchronized (queue) {
                    if (queue.size() == 0) {
                        break;
                    }
                    packet = (Packet) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
                client.sendPacket(packet);
            }

            synchronized (queue) {
                try {
                    // Checked under the lock, so an enqueue after the loop above is not missed.
                    if (queue.size() == 0) {
                        queue.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }
}

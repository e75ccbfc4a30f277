package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /** Another player: an account with a character, online on its own plain connection to the server stand-in. */
    static final class Peer implements AutoCloseable {
        final Socket socket;
        final DataOutputStream out;
        /** Each message received: opcode, then its first byte. */
        final List<int[]> got = new CopyOnWriteArrayList<>();
        volatile boolean closed;

        Peer(String name) throws Exception {
            socket = new Socket("127.0.0.1", Integer.getInteger("magestrike.port"));
            out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(9);
            out.writeLong(1);
            send(102, name, name);
            send(1, name, name);
            send(21, "", (byte) 0);
            send(111, (byte) 0, 1);
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] f = new byte[in.readInt() - 1];
                        in.readFully(f);
                        got.add(new int[] {f[1], f.length > 2 ? f[2] : -1});
                    }
                } catch (Exception end) {
                    closed = true;
                }
            });
            reader.setDaemon(true);
            reader.start();
        }

        /** A frame of Byte, Integer and String fields. */
        void send(int opcode, Object... fields) throws Exception {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            for (Object f : fields) {
                if (f instanceof Byte) {
                    d.writeByte((Byte) f);
                } else if (f instanceof Integer) {
                    d.writeInt((Integer) f);
                } else {
                    d.writeUTF((String) f);
                }
            }
            synchronized (out) {
                out.writeInt(b.size() + 2);
                out.writeByte(0);
                out.writeByte(opcode);
                out.write(b.toByteArray());
                out.flush();
            }
        }

        boolean got(int opcode, int sub) {
            return got.stream().anyMatch(m -> m[0] == opcode && m[1] == sub);
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    /** Logs in through LoginActivity; the screen it opens. */
    static Activity login(String name) throws Exception {
        new Peer(name).close();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.txtLoginUserName)).setText(name);
        ((EditText) login.findViewById(R.id.txtLoginPass)).setText(name);
        login.attemptLogin();
        return Play.next(20);
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogText() {
        List<String> words = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
        return words;
    }

    private static void texts(View v, List<String> words) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            words.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), words);
        }
    }

    GameServer server;

    @Before
    public void start() throws Exception {
        server = Play.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }
}

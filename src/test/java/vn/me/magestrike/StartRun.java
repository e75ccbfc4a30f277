package vn.me.magestrike;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The start command (README): the server stand-in, then the app from StartActivity, following each screen it opens
 * and printing what each shows, until one waits for the player.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void run() throws Exception {
        GameServer server = Play.start();
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            while (screen != null) {
                System.out.println("== " + screen.getClass().getSimpleName());
                Activity next = Play.next(Double.parseDouble(System.getProperty("wait", "20")));
                for (String words : Play.shown(screen)) {
                    System.out.println("   " + words);
                }
                screen = next;
            }
            System.out.println("== waiting for the player");
        } finally {
            server.stop();
        }
    }
}

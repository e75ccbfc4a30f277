/*
 * Decides what the warning screen does when a message arrives. On a first visit, or when
 * connectionState is not 2, it starts WarningTimerAction on the intro sprite. It then makes the
 * background, the yes/no pair for the current language and the message text visible, and gives
 * each an a(1.0f, 0, 1.0f) modifier. Otherwise it opens SplashActivity and finishes the warning
 * activity.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.andengine.c.a.a;

final class WarningHandler extends Handler {
    final WarningActivity activity;

    WarningHandler(WarningActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only state 2 on a later visit skips the warning; firstTime false with state 0 still
        // shows it.
        if (activity.firstTime
                || activity.connectionState != 2) {
            // Show warning
            activity.introSprite.a(new WarningTimerAction(this));
            activity.warningBgSprite.a(true);
            // Only one yes/no pair is active: the Tv pair for Vietnamese, the plain pair
            // otherwise. LanguageSelectListener2 keeps the same rule.
            if (activity.sessionManager.isVietnamese()) {
                activity.yesTvButton.a(true);
                activity.noTvButton.a(true);
                activity.yesButton.a(false);
                activity.noButton.a(false);
            } else {
                activity.yesTvButton.a(false);
                activity.noTvButton.a(false);
                activity.yesButton.a(true);
                activity.noButton.a(true);
            }
            activity.messageText.a(true);

            // Modifiers go only to the pair made visible above, so the hidden pair gets none.
            activity.warningBgSprite.a(new a(1.0f, 0, 1.0f));
            if (activity.sessionManager.isVietnamese()) {
                activity.yesTvButton.a(new a(1.0f, 0, 1.0f));
                activity.noTvButton.a(new a(1.0f, 0, 1.0f));
            } else {
                activity.yesButton.a(new a(1.0f, 0, 1.0f));
                activity.noButton.a(new a(1.0f, 0, 1.0f));
            }
            activity.messageText.a(new a(1.0f, 0, 1.0f));
        } else {
            // Connection is good and not first visit
            // -> Go to splash screen
            Intent intent = new Intent(activity, SplashActivity.class);
            activity.startActivity(intent);
            // finish follows startActivity so the warning screen does not stay behind the splash
            // screen.
            activity.finish();
        }
    }
}

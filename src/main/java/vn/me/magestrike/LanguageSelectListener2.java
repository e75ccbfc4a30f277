/*
 * Visibility listener for the warning screen's language choice. Showing stores "vie" and hiding
 * stores "eng". Each sets the Tv yes/no pair and the plain pair to opposite values, then calls
 * updateMessage.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.VisibilityListener;

final class LanguageSelectListener2 implements VisibilityListener {
    final WarningActivity activity;

    LanguageSelectListener2(WarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.sessionManager.setLanguage(activity.getBaseContext(), "vie");
        activity.yesTvButton.a(true);
        activity.noTvButton.a(true);
        activity.yesButton.a(false);
        activity.noButton.a(false);
        // updateMessage runs last, after both the language and the button pairs have changed.
        activity.updateMessage();
    }

    @Override
    public void onHide() {
        activity.sessionManager.setLanguage(activity.getBaseContext(), "eng");
        activity.yesTvButton.a(false);
        activity.noTvButton.a(false);
        activity.yesButton.a(true);
        activity.noButton.a(true);
        activity.updateMessage();
    }
}

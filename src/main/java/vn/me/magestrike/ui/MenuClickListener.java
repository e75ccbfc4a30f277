/*
 * Routes settings-menu clicks to page changes. Update, rename and feedback open pages 2, 3 and 1.
 * Call and mail run their action and then return to page 0. Each change goes through hidePage,
 * then the new page value, then showPage.
 */
package vn.me.magestrike.ui;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.util.AppConstants;
import vn.me.magestrike.util.PhoneUtils;

final class MenuClickListener implements d {
	final SettingsScene owner;

	MenuClickListener(SettingsScene settingsScene) {
		owner = settingsScene;
	}
	
	public final void a(final c button) {
        if (button.equals(owner.updateButton)) {
			owner.hidePage();
			owner.page = 2;
			owner.showPage();
        } else if (button.equals(owner.renameButton)) {
			owner.hidePage();
			owner.page = 3;
			owner.showPage();
        } else if (button.equals(owner.feedbackButton)) {
			owner.hidePage();
			owner.page = 1;
			owner.showPage();
        } else if (button.equals(owner.callButton)) {
        	PhoneUtils.callPhone(owner.activity, AppConstants.hotlineNumber);
        	owner.hidePage();
			owner.page = 0;
			owner.showPage();
        } else if (button.equals(owner.mailButton)) {
        	owner.runUiTask();
        	owner.hidePage();
			owner.page = 0;
			owner.showPage();
        } else if (button.equals(owner.signOutButton)) {
			if (owner.page == 3) {
	        	owner.signOut();
			} else if (owner.page == 2) {
				owner.changePassword();
			}
        }
    }
}

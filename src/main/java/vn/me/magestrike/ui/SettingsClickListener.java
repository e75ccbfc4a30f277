/*
 * Handles toggles on the settings dialog's main page. It finds which of five buttons was pressed,
 * flips the matching preference in the scene's prefs, applies any side effect, and then feeds the
 * stored value back to that button. Each button's state therefore follows what was saved, not the
 * press itself.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.MageStrikeApplication;
import vn.me.magestrike.util.AppUtils;

final class SettingsClickListener implements ToggleListener {
	final SettingsScene  settings;

	SettingsClickListener(SettingsScene settings) {
		this.settings = settings;
	}
	
	@Override
	public final void onToggle(ToggleButton2 sender) {
		// Music flips the sound flag and starts or stops background music on the application
		// object, so the flag and playback change together.
		if(sender.equals(settings.musicButton)) {
			MageStrikeApplication game = (MageStrikeApplication)settings.activity.getApplication();
			if(settings.prefs.isSoundEnabled()) {
				settings.prefs.setSoundEnabled(false);
				game.stopBackgroundMusic();
			}
			else {
				settings.prefs.setSoundEnabled(true);
				game.playBackgroundMusic();
			}
			settings.musicButton.e(settings.prefs.isSoundEnabled());
		}
		// Vibrate
		else if(sender.equals(settings.vibrateButton)) {
			if(settings.prefs.isVibrateEnabled())
				settings.prefs.setVibrateEnabled(false);
			else {
				// This runs only in the branch where vibration is off. It vibrates with the
				// pattern {0, 100, 10} before vibration is saved as enabled.
				if(!settings.prefs.isVibrateEnabled())
				     AppUtils.vibrate2(settings.context,
						new long[] { 0, 100, 10});
				settings.prefs.setVibrateEnabled(true);
			}
			settings.vibrateButton.e(settings.prefs.isVibrateEnabled());
		}
		// Invite
		else if(sender.equals(settings.inviteButton)) {
			if(settings.prefs.isInviteEnabled())
				settings.prefs.setInviteEnabled(false);
			else
				settings.prefs.setInviteEnabled(true);
			settings.inviteButton.e(settings.prefs.isInviteEnabled());
		}
		else if (sender.equals(settings.chatSocialButton)) {
			if (settings.prefs.isChatSocialEnabled()) _chat(false); 
			else _chat(true);
		}
		
		// language
		else if (sender.equals(settings.languageButton)) {
			// The button's A() state chooses "eng" when true and "vie" otherwise. After the
			// language is saved, the button state comes from isVietnamese(), and refreshLabels
			// relabels every control in the new language.
			String lang = settings.languageButton.A() ? "eng" : "vie";
			settings.prefs.setLanguage(settings.context, lang);
			settings.languageButton.e(settings.prefs.isVietnamese());
			settings.refreshLabels();
		}


	}
	
	/**
	 * Stores the chat flag and shows the stored value, which is how the chat branch turns the
	 * setting both on and off.
	 */
	private void _chat(boolean isOn) {
		settings.prefs.setChatSocialEnabled(isOn);
		settings.chatSocialButton.e(settings.prefs.isChatSocialEnabled());		
	}

}

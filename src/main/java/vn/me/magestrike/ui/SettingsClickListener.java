package vn.me.magestrike.ui;

import vn.me.magestrike.MageStrikeApplication;
import vn.me.magestrike.util.AppUtils;

/**
 * One listener serves all five toggles and dispatches by comparing the sender with each button.
 * After each flip, the button is set from the stored pref so the two always agree.
 */
final class SettingsClickListener implements ToggleListener {
	final SettingsScene  settings;

	SettingsClickListener(SettingsScene settings) {
		this.settings = settings;
	}
	
	@Override
	public final void onToggle(ToggleButton2 sender) {
		if(sender.equals(settings.musicButton)) {
			MageStrikeApplication game = (MageStrikeApplication)settings.activity.getApplication();
			if(settings.prefs.isMusicOn()) {
				settings.prefs.setMusicOn(false);
				game.stopBackgroundMusic();
			}
			else {
				settings.prefs.setMusicOn(true);
				game.playBackgroundMusic();
			}
			settings.musicButton.e(settings.prefs.isMusicOn());
		}
		// Vibrate
		else if(sender.equals(settings.vibrateButton)) {
			if(settings.prefs.isVibrateOn())
				settings.prefs.setVibrateOn(false);
			else {
				if(!settings.prefs.isVibrateOn())
				     AppUtils.vibrate2(settings.context,
						new long[] { 0, 100, 10});
				settings.prefs.setVibrateOn(true);
			}
			settings.vibrateButton.e(settings.prefs.isVibrateOn());
		}
		// Invite
		else if(sender.equals(settings.inviteButton)) {
			if(settings.prefs.isInviteOn())
				settings.prefs.setInviteOn(false);
			else
				settings.prefs.setInviteOn(true);
			settings.inviteButton.e(settings.prefs.isInviteOn());
		}
		else if (sender.equals(settings.chatSocialButton)) {
			if (settings.prefs.isChatSocialOn()) _chat(false); 
			else _chat(true);
		}
		
		// language
		else if (sender.equals(settings.languageButton)) {
			// A() true selects "eng", false selects "vie". refreshLabels then relabels the whole
			// dialog in that language.
			String lang = settings.languageButton.A() ? "eng" : "vie";
			settings.prefs.setLanguage(settings.context, lang);
			settings.languageButton.e(settings.prefs.isVietnamese());
			settings.refreshLabels();
		}


	}
	
	private void _chat(boolean isOn) {
		settings.prefs.setChatSocialOn(isOn);
		settings.chatSocialButton.e(settings.prefs.isChatSocialOn());		
	}

}

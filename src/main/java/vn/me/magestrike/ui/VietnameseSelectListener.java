/*
 * Click handler for the Vietnamese button. It stores "vie" as languageCode, calls e on the shared
 * languageSelect, passes it to the button's a, then calls onShow on languageListener if one is
 * set.
 */
package vn.me.magestrike.ui;

final class VietnameseSelectListener implements org.andengine.c.e.d {
	final LanguageSelectScene owner;
	final org.andengine.c.a.u animation;

	VietnameseSelectListener(LanguageSelectScene languageSelectScene, org.andengine.c.a.u languageSelect) {
		owner = languageSelectScene;
		animation = languageSelect;
	}
	
	public final void a(final org.andengine.c.e.c button) {
    	owner.languageCode = "vie";
    	animation.e();
    	owner.vietnameseButton.u();
    	owner.vietnameseButton.a(animation);
    	if (owner.languageListener != null) {
    		owner.languageListener.onShow();
    	}
    }
}

/*
 * Click handler for the English button. It stores "eng" as languageCode, calls e on the shared
 * languageSelect, passes it to the button's a, then calls onHide on languageListener if one is
 * set.
 */
package vn.me.magestrike.ui;

final class EnglishSelectListener implements org.andengine.c.e.d {
	final LanguageSelectScene owner;
	final org.andengine.c.a.u animation;

	EnglishSelectListener(LanguageSelectScene languageSelectScene, org.andengine.c.a.u languageSelect) {
		owner = languageSelectScene;
		animation = languageSelect;
	}
	
	public final void a(final org.andengine.c.e.c button) {
    	owner.languageCode = "eng";
    	animation.e();
    	owner.englishButton.u();
    	owner.englishButton.a(animation);
    	if (owner.languageListener != null) {
    		owner.languageListener.onHide();
    	}
    }
}

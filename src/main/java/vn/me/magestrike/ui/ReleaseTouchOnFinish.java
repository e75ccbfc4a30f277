/*
 * Modifier sequence for the language dialog. Its c override calls unregisterTouch with the engine
 * given at construction, whatever item is passed.
 */
package vn.me.magestrike.ui;

final class ReleaseTouchOnFinish extends org.andengine.c.a.u {
	final LanguageSelectScene owner;
	final org.andengine.c.c.b engine;

	ReleaseTouchOnFinish(LanguageSelectScene languageSelectScene, org.andengine.c.a.g[] modifiers,
			org.andengine.c.c.b engine) {
		super(modifiers);
		owner = languageSelectScene;
		this.engine = engine;
	}
	
	protected final void c(Object item) {
		owner.unregisterTouch(engine);
	}
}

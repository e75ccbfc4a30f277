package vn.me.magestrike.battle;

/** What the battle scene tells its screen (BattleScene.setTurnListener). */
public interface InputHandler {
    /** The scene is built and its first frame ran. */
    void onStart();

    /** The third frame after the start. */
    void onReset();

    /** A new match started while this one was shown. */
    void onFinish();

    /** The end-of-match effect is over. */
    void onClick();

    /** A shot was released at (x, y). */
    void onDrag(float x, float y);

    /** The engine was paused to leave the scene. */
    void onCancel();

    /** The chat was opened. */
    void onEnd();
}

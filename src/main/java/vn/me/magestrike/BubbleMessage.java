package vn.me.magestrike;

/**
 * One per mob id: the chat text and the seconds left before SceneUpdateHandler hides it.
 */
public final class BubbleMessage {
	public String text;
	public float remainingTime;
}

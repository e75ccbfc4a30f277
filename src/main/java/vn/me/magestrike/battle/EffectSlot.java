/*
 * Bundles a message type, a processing state starting at chuaXyLy, and a payload.
 */
package vn.me.magestrike.battle;

public final class EffectSlot {
	public MessageType target = null;
	public ProcessState state = ProcessState.chuaXyLy;
	public Object data = null;
}

/*
 * Holds a first-in-first-out queue of slots, each pairing a message type with a payload, behind
 * one lazily created instance; push, pop, clear and size all lock that instance.
 */
package vn.me.magestrike.battle;

import java.util.LinkedList;

public final class EventQueue {
	
	private static EventQueue instance;
	
	public static EventQueue getInstance() {
		if(instance == null) instance = new EventQueue();
		
		return instance;
	}
	
	private LinkedList<EffectSlot> queue;
	
	private EventQueue() {
		this.queue = new LinkedList<EffectSlot>();
	}
	
	public final synchronized void push(MessageType type, Object obj) {
		EffectSlot slot = new EffectSlot();
		slot.target = type;
		slot.data = obj;
		
		queue.add(slot);
	}
	
	public final synchronized EffectSlot pop() {
		// Throws NoSuchElementException when the queue is empty; size tells whether a slot is
		// waiting.
		return queue.removeFirst();
	}
	
	public final synchronized void clear() {
		queue.clear();
	}
	
	final synchronized int size() {
		return queue.size();
	}
}

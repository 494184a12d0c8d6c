package com.galvolin.event.handler;

/**
 * A receiver of events: the EventManager calls its methods marked with @Handle. A one-shot
 * handler answers one request and is then dropped; a plain one stays.
 */
public class EventHandler {
	private final boolean oneShot;

	public EventHandler() {
		this(false);
	}

	protected EventHandler(boolean oneShot) {
		this.oneShot = oneShot;
	}

	public boolean isOneShot() {
		return oneShot;
	}
}

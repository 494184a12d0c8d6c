package com.galvolin.event.handler;

import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;

/**
 * 退出回调: answers one exit request once the player has confirmed it.
 */
public abstract class ExitHandler extends EventHandler {

	public ExitHandler() {
		super(true);
	}

	@Handle(ExitEvent.class)
	private void onExitEvent(ExitEvent event) {
		onExit();
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}

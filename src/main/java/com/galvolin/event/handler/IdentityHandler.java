/*
 * One-shot handler for a real-name check: the IdentityEvent code selects one of three callbacks,
 * after which the handler is dropped.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.IdentityEvent;

/**
 * 防沉迷认证回调: answers one real-name check.
 */
public abstract class IdentityHandler extends EventHandler {

	public IdentityHandler() {
		super(true);
	}

	@Handle(IdentityEvent.class)
	private void onIdentity(IdentityEvent event) {
		switch (event.getCode()) {
		case IdentityEvent.SUCCESS:
			onSuccess();
			break;
		case IdentityEvent.UNDERAGE:
			onUnderage();
			break;
		// Any code other than SUCCESS or UNDERAGE, including FAILED, goes to onFailed.
		default:
			onFailed();
		}
	}

	protected abstract void onSuccess();

	protected abstract void onUnderage();

	protected abstract void onFailed();
}

package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountChangeEvent;
import com.galvolin.event.handler.AccountEventHandler;

/**
 * 工具栏管理基类: the channel's floating toolbar and its account events.
 */
public abstract class AbstractToolBarManager {

	/** The handler stays and hears every login, logout and account change. */
	public void registerAccountEvent(Activity activity, AccountEventHandler handler) {
		GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		doRegisterAccountEvent();
	}

	protected void notifyAccountChange() {
		GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountChangeEvent());
	}

	public abstract void show();

	public abstract void hide();

	public abstract void release();

	protected abstract void doRegisterAccountEvent();
}

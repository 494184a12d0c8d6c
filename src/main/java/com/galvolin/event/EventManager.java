/*
 * Delivers events by reflection: dispatchEvent walks every registered handler, searches its class
 * and superclasses below EventHandler for methods annotated with @Handle, and invokes each one
 * whose annotated class accepts the event. A handler that answered and is one-shot is removed
 * afterwards. Registration ignores a handler already present.
 */
package com.galvolin.event;

import com.galvolin.event.handler.EventHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件管理: hands each event to the @Handle methods of the registered handlers that take its
 * class. A handler made for one request is dropped once it has answered.
 */
public class EventManager {
	/**
	 * A copy-on-write list lets dispatch iterate over a snapshot, so removing handlers during
	 * dispatch, or registering them from inside a handler, does not break the loop; a handler
	 * added mid-dispatch misses the current event.
	 */
	private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

	public void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void dispatchEvent(Object event) {
		for (EventHandler handler : handlers) {
			boolean answered = false;
			// The walk stops at EventHandler, so private @Handle methods declared in abstract
			// bases such as AccountEventHandler are found as well.
			for (Class<?> type = handler.getClass(); type != EventHandler.class; type = type.getSuperclass()) {
				for (Method method : type.getDeclaredMethods()) {
					Handle handle = method.getAnnotation(Handle.class);
					// isInstance also matches subclasses of the annotated class, and every
					// matching method of a handler is called, not just the first.
					if (handle != null && handle.value().isInstance(event)) {
						invoke(method, handler, event);
						answered = true;
					}
				}
			}
			if (answered && handler.isOneShot()) {
				handlers.remove(handler);
			}
		}
	}

	private static void invoke(Method method, EventHandler handler, Object event) {
		method.setAccessible(true);
		try {
			method.invoke(handler, event);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// The handler's own RuntimeException is rethrown unwrapped, which ends the dispatch
			// for the handlers after it.
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
		}
	}
}

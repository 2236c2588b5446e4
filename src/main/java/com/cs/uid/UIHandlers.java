/*
 * Keeps a component's handlers both in insertion order, for lookup by index, and in a map keyed by
 * event name, for lookup by name. Both are created lazily on the first add, so before that the
 * getters return null or zero.
 */
package com.cs.uid;

import java.util.ArrayList;
import java.util.HashMap;

public class UIHandlers implements IUIHandlers {

	UIComponent component;
	ArrayList handlers;
	HashMap handlers_name_map;

	public UIHandlers(UIComponent component) {
		this.component = component;
	}

	/**
	 * A second handler with an event name already present throws IllegalArgumentException before
	 * the list is touched, so the list and the map stay in step.
	 */
	public void add(IUIHandler h) {
		String name = h.getEventName();
		if (handlers == null) {
			handlers = new ArrayList();
		}
		if (handlers_name_map != null) {
			if (handlers_name_map.get(name) != null) {
				throw new IllegalArgumentException("Handler \'" + name + "\' already exist!.");
			}
		}
		handlers.add(h);
		if (handlers_name_map == null) {
			handlers_name_map = new HashMap();
		}
		handlers_name_map.put(name, h);
	}

	public IUIComponent getComponent() {
		return component;
	}

	public IUIHandler getHandler(int index) {
		if (handlers == null) {
			return null;
		}
		return (IUIHandler) handlers.get(index);
	}

	public IUIHandler getHandler(String name) {
		if (handlers_name_map == null) {
			return null;
		}
		return (IUIHandler) handlers_name_map.get(name);
	}

	public int getHandlerCount() {
		if (handlers != null) {
			return handlers.size();
		}
		return 0;
	}

	public IUIHandler newHandler() {
		return new UIHandler(component);
	}

	public void remove(IUIHandler h) {
		if (handlers == null) {
			return;
		}
		if (!handlers.contains(h)) {
			return;
		}
		handlers.remove(h);
		handlers_name_map.remove(h.getEventName());
	}
	
}

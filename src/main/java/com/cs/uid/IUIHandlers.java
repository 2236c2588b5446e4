/*
 * Declares the event bindings owned by one component, with lookup by position or event name, a
 * count, a factory, and add and remove.
 */
package com.cs.uid;

public interface IUIHandlers {
	public void add(IUIHandler h);

	public IUIComponent getComponent();

	public IUIHandler getHandler(int index);

	public IUIHandler getHandler(String eventName);

	public int getHandlerCount();

	public IUIHandler newHandler();

	public void remove(IUIHandler h);
}

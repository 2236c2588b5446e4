/*
 * Declares one event binding of a component: the event's name, the handler's name and the owning
 * component.
 */
package com.cs.uid;

public interface IUIHandler {
	public IUIComponent getComponent();

	public String getEventName();

	public String getHandlerName();

	public void setEventName(String name);

	public void setHandlerName(String name);
}

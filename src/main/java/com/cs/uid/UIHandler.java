/*
 * Holds one event-to-handler mapping: the owning component, given at construction, plus event and
 * handler names set afterwards.
 */
package com.cs.uid;

public class UIHandler implements IUIHandler {

	UIComponent component;
	String handlerName;
	String name;

	public UIHandler(UIComponent component) {
		this.component = component;
	}

	public IUIComponent getComponent() {
		return component;
	}

	public String getEventName() {
		return name;
	}

	public String getHandlerName() {
		return handlerName;
	}
	
	public void setEventName(String name) {
		this.name = name;
	}
	
	public void setHandlerName(String name) {
		this.handlerName = name;
	}

	
	
}

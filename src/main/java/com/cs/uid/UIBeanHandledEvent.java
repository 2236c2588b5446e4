/*
 * Pairs a handled event's name with its handler's name, both stored as passed; outside the package
 * it is built through UIBeanInfo.newHandledEvent.
 */
package com.cs.uid;

class UIBeanHandledEvent implements IUIBeanHandledEvent {
	String eventName, handlerName;

	public UIBeanHandledEvent(String eventName, String handlerName) {
		super();
		this.eventName = eventName;
		this.handlerName = handlerName;
	}

	public String getEventName() {
		return eventName;
	}

	public String getHandlerName() {
		return handlerName;
	}
}

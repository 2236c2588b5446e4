package com.cs.uid;

/**
 * Pairs an event that a bean handles with the name of its handler.
 */
public interface IUIBeanHandledEvent {
	/**
	 * Handled events are looked up by this event name.
	 */
	public String getEventName();

	public String getHandlerName();
}

package com.cs.uid;

/**
 * Names an event that a bean fires.
 */
public interface IUIBeanFiredEvent {
	/**
	 * Fired events are looked up by this name.
	 */
	public String getName();
}

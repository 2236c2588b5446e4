/*
 * Holds the name of one event a bean fires; the name is kept as passed, null included.
 */
package com.cs.uid;

public class UIBeanFiredEvent implements IUIBeanFiredEvent {
	String name;

	public UIBeanFiredEvent(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

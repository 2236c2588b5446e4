/*
 * A plain mutable holder: the owning component is fixed at construction, while name and value
 * start null until the setters fill them.
 */
package com.cs.uid;

/**
 * Holds one name/value pair of its owning component.
 */
public class UIProperty implements IUIProperty {

	UIComponent component;
	String name;
	String value;

	public UIProperty(UIComponent component) {
		this.component = component;
	}

	public IUIComponent getComponent() {
		return component;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

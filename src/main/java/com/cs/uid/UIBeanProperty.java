/*
 * Holds a bean property's name, type and mapsTo exactly as passed; type and mapsTo may be null,
 * and UIBeanInfo treats null as absent when writing.
 */
package com.cs.uid;

public class UIBeanProperty implements IUIBeanProperty {
	String name, type, mapsTo;

	public UIBeanProperty(String name, String type, String mapsTo) {
		super();
		this.name = name;
		this.type = type;
		this.mapsTo = mapsTo;
	}

	public String getMapsTo() {
		return mapsTo;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}

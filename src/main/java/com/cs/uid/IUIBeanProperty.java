/*
 * Read-only view of one bean property: its name, its type and its mapsTo value.
 */
package com.cs.uid;

public interface IUIBeanProperty {
	public String getMapsTo();

	public String getName();

	public String getType();
}

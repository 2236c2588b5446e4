/*
 * Declares one name and value pair that can be changed in place and belongs to an owning
 * component.
 */
package com.cs.uid;

public interface IUIProperty {
	public IUIComponent getComponent();

	public String getName();

	public String getValue();

	public void setName(String name);

	public void setValue(String value);
}

/*
 * Declares the named properties owned by one component, with lookup by position or name, a count,
 * a factory, and add and remove.
 */
package com.cs.uid;

public interface IUIProperties {
	public void add(IUIProperty p);

	public IUIComponent getComponent();

	public IUIProperty getProperty(int index);

	public IUIProperty getProperty(String name);

	public int getPropertyCount();

	public IUIProperty newProperty();

	public void remove(IUIProperty p);
}

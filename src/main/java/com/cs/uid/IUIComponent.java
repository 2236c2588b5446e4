/*
 * Declares a node of a UI component tree, holding an id, a class name, user data, handler and
 * property sets, a parent link, and children found by index or id.
 */
package com.cs.uid;

public interface IUIComponent {
	public void add(IUIComponent c);

	public IUIComponent getChild(int index);

	public IUIComponent getChild(String id);

	public int getChildCount();

	public String getClazz();

	public IUIHandlers getHandlers();

	public String getID();

	public IUIComponent getParent();

	public IUIProperties getProperties();

	public Object getUserData();

	public void remove(IUIComponent c);

	public void setClazz(String clazz);

	public void setID(String id);

	public void setUserData(Object o);
}

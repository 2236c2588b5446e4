/*
 * Declares the bean description of a UI definition as three ordered collections: properties, fired
 * events and handled events. Each can be reached by position, by name (the event name for handled
 * events) or by count. Factory methods build entries, and separate add and remove calls change the
 * collections.
 */
package com.cs.uid;

/**
 * This interface exports bean information (bean props, events fired and
 * handled) to a UI component.
 * 
 */
public interface IUIBeanInfo {
	public void addFiredEvent(IUIBeanFiredEvent e);

	public void addHandledEvent(IUIBeanHandledEvent e);

	public void addProperty(IUIBeanProperty p);

	public IUIBeanFiredEvent getFiredEvent(int index);

	public IUIBeanFiredEvent getFiredEvent(String name);
	
	public  int getFiredEventCount();
	
	public IUIBeanHandledEvent getHandledEvent(int index);

	public IUIBeanHandledEvent getHandledEvent(String eventName);
	
	public int getHandledEventCount();

	public IUIBeanProperty getProperty(int index);

	public IUIBeanProperty getProperty(String name);
	
	public int getPropertyCount();

	public IUIBeanFiredEvent newFiredEvent(String name);

	public IUIBeanHandledEvent newHandledEvent(String eventName, String handlerName);

	public IUIBeanProperty newProperty(String name, String type, String mapsTo);

	public void removeFiredEvent(IUIBeanFiredEvent e);

	public void removeHandledEvent(IUIBeanHandledEvent e);

	public void removeProperty(IUIBeanProperty p);
	
	
}

/*
 * Keeps a UI definition's bean information in three ordered lists (properties, fired events,
 * handled events) and moves it between those lists, an XML element and a binary stream. XML
 * reading collects prop, fires and handles children through UIInterface helpers, and XML writing
 * appends child elements in the order properties, fired events, handled events. The binary form
 * uses the same list order, writing an unsigned byte count before each list's UTF strings, so
 * readBinary must consume exactly what writeBinary produced. Both kinds of reading append to
 * whatever the lists already hold.
 */
package com.cs.uid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds bean information (bean props, events fired and handled) for a
 * UI component.
 * 
 */
public class UIBeanInfo implements IUIBeanInfo {

	/**
	 * Attribute names on prop, fires and handles elements; reading and writing share these
	 * constants so that a written element reads back.
	 */
	static final String AN_EVENTNAME = "eventname";
	static final String AN_HANDLERNAME = "handlername";
	static final String AN_MAPSTO = "mapsTo";
	static final String AN_NAME = "name";
	static final String AN_TYPE = "type";

	/**
	 * Element names: beanInfo is the container, and each of the other three names the element
	 * written for one list entry.
	 */
	static final String EN_BEANINFO = "beanInfo";
	static final String EN_FIRES = "fires";
	static final String EN_HANDLES = "handles";
	static final String EN_PROP = "prop";
	
	/**
	 * Created empty in the constructor, so getters and loops need no null checks; each list keeps
	 * insertion order and accepts duplicates.
	 */
	ArrayList firedEvents;
	ArrayList handledEvents;
	ArrayList props;

	public UIBeanInfo() {
		props = new ArrayList();
		firedEvents = new ArrayList();
		handledEvents = new ArrayList();

	}

	/**
	 * Appends without checking for an existing entry of the same name, so a later lookup by name
	 * returns the earliest one added.
	 */
	public void addFiredEvent(IUIBeanFiredEvent e) {
		firedEvents.add(e);
	}

	public void addHandledEvent(IUIBeanHandledEvent e) {
		handledEvents.add(e);
	}

	public void addProperty(IUIBeanProperty p) {
		props.add(p);
	}

	/**
	 * Linear search in insertion order that returns the first event whose name equals the
	 * argument, or null if none does; stored events need non-null names because equals is called
	 * on them.
	 */
	public IUIBeanFiredEvent getFiredEvent(String name) {
		for (int i = 0; i < firedEvents.size(); i++) {
			if (((IUIBeanFiredEvent) firedEvents.get(i)).getName().equals(name)) {
				return (IUIBeanFiredEvent) firedEvents.get(i);
			}
		}
		return null;
	}

	/**
	 * An index outside 0 to count-1 throws IndexOutOfBoundsException from ArrayList.
	 */
	public IUIBeanFiredEvent getFiredEvent(int index) {
		return (IUIBeanFiredEvent) firedEvents.get(index);
	}

	public int getFiredEventCount() {
		return firedEvents.size();
	}

	public int getFiredEventsCount() {
		return firedEvents.size();
	}

	/**
	 * Matches on the event name alone, so if one event has two handlers, the one added first is
	 * returned.
	 */
	public IUIBeanHandledEvent getHandledEvent(String eventName) {
		for (int i = 0; i < handledEvents.size(); i++) {
			if (((IUIBeanHandledEvent) handledEvents.get(i)).getEventName().equals(eventName)) {
				return (IUIBeanHandledEvent) handledEvents.get(i);
			}
		}
		return null;
	}

	public IUIBeanHandledEvent getHandledEvent(int index) {
		return (IUIBeanHandledEvent) handledEvents.get(index);
	}

	public int getHandledEventCount() {
		return handledEvents.size();
	}

	public int getHandledEventsCount() {
		return handledEvents.size();
	}


	public IUIBeanProperty getProperty(String name) {
		for (int i = 0; i < props.size(); i++) {
			IUIBeanProperty p = getProperty(i);
			if (p.getName().equals(name)){
				return p;
			}
		}
		return null;
	}

	public IUIBeanProperty getProperty(int index) {
		return (IUIBeanProperty) props.get(index);
	}
	
	public int getPropertyCount() {
		return props.size();
	}

	/**
	 * Round trip: loads a definition from the URL given first, writes it in binary form to
	 * binary_uid.txt in the directory given second, reads that file into a new UIDefinition and
	 * writes the result with write to binary_uid2.txt.
	 */
	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "file:///c:/temp/eThkFrame.xml";
		String dir = args.length > 1 ? args[1] : "c:\\temp";
		// The cast is required because writeBinary and readBinary are not declared on
		// IUIDefinition.
		UIDefinition d = (UIDefinition) UIDefinition.fromURL(url);
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(dir, "binary_uid.txt")));
			d.writeBinary(dos);
			dos.close();

			DataInputStream dis = new DataInputStream(new FileInputStream(new File(dir, "binary_uid.txt")));
			d = new UIDefinition();
			d.readBinary(dis);

			dos = new DataOutputStream(new FileOutputStream(new File(dir, "binary_uid2.txt")));
			d.write(dos);
			dos.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only builds the event; it is stored only when passed to addFiredEvent.
	 */
	public IUIBeanFiredEvent newFiredEvent(String name) {
		return new UIBeanFiredEvent(name);
	}

	public IUIBeanHandledEvent newHandledEvent(String eventName, String handlerName) {
		return new UIBeanHandledEvent(eventName, handlerName);
	}

	public IUIBeanProperty newProperty(String name, String type, String mapsTo) {
		return new UIBeanProperty(name, type, mapsTo);
	}

	/**
	 * Each helper searches by tag name, so the order of children inside the element does not
	 * affect what is read.
	 */
	public void read(Element e) throws Exception {
		readBeanProperties(e);
		readBeanFiredEvents(e);
		readBeanHandledEvents(e);
	}

	public void readBeanFiredEvents(Element e) throws Exception {
		// Only direct children of this element are taken, as getElementsByTagName looks no deeper.
		NodeList eventNodes = UIInterface.getElementsByTagName(e, EN_FIRES);
		if (eventNodes == null) return;

		for (int i = 0; i < eventNodes.getLength(); i++) {
			Node event = eventNodes.item(i);
			String name = UIInterface.getAttr(event, AN_NAME);
			addFiredEvent(newFiredEvent(name));
		}
	}

	public void readBeanHandledEvents(Element e) throws Exception {
		NodeList eventNodes = UIInterface.getElementsByTagName(e, EN_HANDLES);
		if (eventNodes == null) return;

		for (int i = 0; i < eventNodes.getLength(); i++) {
			Node event = eventNodes.item(i);
			String eventname = UIInterface.getAttr(event, AN_EVENTNAME);
			String handlername = UIInterface.getAttr(event, AN_HANDLERNAME);
			addHandledEvent(newHandledEvent(eventname, handlername));
		}
	}

	public void readBeanProperties(Element e) throws Exception {
		NodeList propNodes = UIInterface.getElementsByTagName(e, EN_PROP);
		if (propNodes == null) return;

		for (int i = 0; i < propNodes.getLength(); i++) {
			Node prop = propNodes.item(i);
			String name = UIInterface.getAttr(prop, AN_NAME);
			String type = UIInterface.getAttr(prop, AN_TYPE);
			// getAttr gives null for an absent optional attribute, and null is stored.
			String mapsTo = UIInterface.getAttr(prop, AN_MAPSTO);

			addProperty(newProperty(name, type, mapsTo));
		}
	}

	/**
	 * The stream must be positioned at a block written by writeBinary. Each count is one unsigned
	 * byte (0 to 255), and a stream that ends early throws EOFException.
	 */
	public void readBinary(DataInputStream is) throws Exception {
		int count = 0;

		count = is.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			String name = is.readUTF();
			String type = is.readUTF();
			// A type or mapsTo that was the empty string before writing cannot be told apart from
			// an absent one, so it reads back as null.
			String mapsTo = is.readUTF();

			// An empty string stands for an absent type or mapsTo, as writeBinary writes it.
			props.add(new UIBeanProperty(name, type.length() == 0 ? null : type,
					mapsTo.length() == 0 ? null : mapsTo));
		}
		// Example: a count byte of 2 followed by two UTF strings adds two fired events.
		count = is.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			String name = is.readUTF();
			firedEvents.add(new UIBeanFiredEvent(name));
		}

		count = is.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			String eventName = is.readUTF();
			String handlerName = is.readUTF();

			handledEvents.add(new UIBeanHandledEvent(eventName, handlerName));
		}
	}

	/**
	 * ArrayList.remove(Object) drops the first element equal to e; the event classes shown keep
	 * Object.equals, so only that same instance matches, and an event not in the list is ignored.
	 */
	public void removeFiredEvent(IUIBeanFiredEvent e) {
		firedEvents.remove(e);
	}

	public void removeHandledEvent(IUIBeanHandledEvent e) {
		handledEvents.remove(e);
	}

	/**
	 * @see com.cs.uid.IUIBeanInfo#removeProperty(IUIBeanProperty)
	 */
	public void removeProperty(IUIBeanProperty p) {
		props.remove(p);
	}

	/**
	 * Children are created through the element's own document so they can be appended to it;
	 * existing children are kept, so writing twice into one element repeats every entry.
	 */
	public void write(Element beanInfo) throws Exception {
		if (beanInfo == null) return;
		
		Document doc = beanInfo.getOwnerDocument();
		writeBeanProperties(doc, beanInfo);
		writeBeanFiredEvents(doc, beanInfo);
		writeBeanHandledEvents(doc, beanInfo);
	}

	void writeBeanFiredEvents(Document doc, Element beanInfo) {
		for (int i = 0; i < getFiredEventCount(); i++) {
			Element fires = doc.createElement(EN_FIRES);
			IUIBeanFiredEvent e = getFiredEvent(i);
			fires.setAttribute(AN_NAME, e.getName());
			beanInfo.appendChild(fires);
		}
	}

	void writeBeanHandledEvents(Document doc, Element beanInfo) {
		for (int i = 0; i < getHandledEventCount(); i++) {
			Element handles = doc.createElement(EN_HANDLES);
			IUIBeanHandledEvent e = getHandledEvent(i);
			handles.setAttribute(AN_EVENTNAME, e.getEventName());
			handles.setAttribute(AN_HANDLERNAME, e.getHandlerName());
			beanInfo.appendChild(handles);
		}
	}

	/**
	 * A null type or mapsTo leaves the attribute out, so reading it back yields null again.
	 */
	void writeBeanProperties(Document doc, Element beanInfo) {
		for (int i = 0; i < getPropertyCount(); i++) {
			Element prop = doc.createElement(EN_PROP);
			IUIBeanProperty p = getProperty(i);
			prop.setAttribute(AN_NAME, p.getName());
			if (p.getType() != null) prop.setAttribute(AN_TYPE, p.getType());
			if (p.getMapsTo() != null) prop.setAttribute(AN_MAPSTO, p.getMapsTo());
			beanInfo.appendChild(prop);
		}
	}

	/**
	 * Each count is written as a single byte, so a section of more than 255 entries is refused.
	 * An absent type or mapsTo is written as an empty string.
	 */
	public void writeBinary(DataOutputStream os) throws Exception {
		int count = 0;

		count = props.size();
		UIInterface.writeCount(os, count);
		for (int i = 0; i < count; i++) {
			IUIBeanProperty p = getProperty(i);
			// DataOutputStream.writeUTF throws NullPointerException on null, so names must be set;
			// an absent type or mapsTo is replaced by the empty string.
			os.writeUTF(p.getName());
			os.writeUTF(p.getType() == null ? "" : p.getType());
			os.writeUTF(p.getMapsTo() == null ? "" : p.getMapsTo());
		}
		count = firedEvents.size();
		UIInterface.writeCount(os, count);
		for (int i = 0; i < count; i++) {
			IUIBeanFiredEvent e = getFiredEvent(i);
			os.writeUTF(e.getName());
		}

		count = handledEvents.size();
		UIInterface.writeCount(os, count);
		for (int i = 0; i < count; i++) {
			IUIBeanHandledEvent e = getHandledEvent(i);
			os.writeUTF(e.getEventName());
			os.writeUTF(e.getHandlerName());
		}
	}
}

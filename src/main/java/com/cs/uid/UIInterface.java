/*
 * Converts a UI interface between XML DOM, a binary stream and an in-memory component tree.
 * Reading XML first builds the tree from the nested part ids under structure. It then applies part
 * definitions to components found by id, and only then attaches handlers and the script from
 * behavior; the later steps look components up under the root, so structure must come first.
 * Writing walks the same tree to emit the three sections. The binary form serializes components
 * recursively, followed by the script.
 */
package com.cs.uid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class UIInterface implements IUIInterface {

	final static String AN_FOR = "for";
	final static String AN_ID = "id";
	final static String AN_INCLUDE = "include";
	final static String AN_NAME = "name";
	final static String AN_PART = "part";
	final static String EN_BEANPROPERTY = "beanproperty";
	final static String EN_BEHAVIOR = "behavior";
	final static String EN_EVENTS = "events";
	final static String EN_HANDLERS = "handlers";
	final static String EN_INTERFACE = "interface";
	final static String EN_PART = "part";
	final static String EN_PARTDEFS = "part_definitions";
	final static String EN_PROPERTIES = "properties";
	final static String EN_PROPERTY = "property";
	final static String EN_SCRIPT = "script";
	final static String EN_STRUCTURE = "structure";
	final static String EN_STYLE = "style";
	final static String EN_UI = "ui";
	final static String PN_DEFINES = "defines";
	final static String PN_URI = "uri";

	String behaviorScript = null;
	ArrayList imports = null;
	/**
	 * Set by readStructure, readBinary or setRoot; write does nothing while it is null.
	 */
	IUIComponent root = null;

	public UIInterface() {
	}

	/**
	 * defines and uri are skipped because they name the part and the bean class, not property
	 * values. A repeated name overwrites the earlier value, and a null value is stored as an empty
	 * string.
	 */
	void addProp(String propName, String propValue, IUIProperties props) {
		if (propName.equals(PN_DEFINES)) {
			return;
		}
		if (propName.equals(PN_URI)) {
			return;
		}
		IUIProperty p = props.getProperty(propName);
		if (p == null) {
			p = props.newProperty();
			p.setName(propName);
			props.add(p);
		}
		p.setValue(propValue == null ? "" : propValue);
	}

	static String getAttr(Node n, String attr) {
		if (n.getAttributes() == null) {
			return null;
		} else {
			NamedNodeMap nnm = n.getAttributes();
			if (nnm.getNamedItem(attr) == null) {
				return null;
			} else {
				return n.getAttributes().getNamedItem(attr).getNodeValue();
			}
		}
	}

	public String getBehaviorScript() {
		return behaviorScript;
	}

	/**
	 * If there is a CDATA child, only its value is returned and any text gathered before it is
	 * dropped. Otherwise all non-null child values are joined, e.g. text "a" then text "b" gives
	 * "ab".
	 */
	String getCode(Node root) {
		String code = "";
		org.w3c.dom.NodeList childs = root.getChildNodes();
		for (int i = 0; i < childs.getLength(); i++) {
			Node n = childs.item(i);
			if (n instanceof org.w3c.dom.CDATASection) {
				return n.getNodeValue();
			} else {
				String nodeValue = n.getNodeValue();
				if (nodeValue != null) {
					code += nodeValue;
				}
			}
		}
		return code;
	}

	// Looks only at the direct children of the element; returns null when none match.
	static org.w3c.dom.NodeList getElementsByTagName(org.w3c.dom.Element e, String name) {
		// Compares the qualified node name, so a prefixed element would not match. Results keep
		// document order.
		NodeList_Impl nl = null;
		Node n = e.getFirstChild();
		if (n == null) {
			return null;
		}
		if (n.getNodeName().equals(name)) {
			nl = new NodeList_Impl();
			nl.add(n);
		}
		while (n.getNextSibling() != null) {
			n = n.getNextSibling();
			if (n.getNodeName().equals(name)) {
				if (nl == null) {
					nl = new NodeList_Impl();
				}
				nl.add(n);
			}
		}
		return nl;
	}

	/**
	 * Follows a dotted path one level per token, descending into the first match each time. For
	 * "a.b" it returns the b children of the first a child, or null at the first step with no
	 * match.
	 */
	public static org.w3c.dom.NodeList getElementsByTagName2(org.w3c.dom.Element e,
			String name) {
		org.w3c.dom.NodeList nl = null;
		StringTokenizer st = new StringTokenizer(name, ".");
		while (st.hasMoreTokens()) {
			String name2 = st.nextToken();
			nl = getElementsByTagName(e, name2);
			if (nl == null) {
				return null;
			}
			e = (org.w3c.dom.Element) nl.item(0);
		}
		return nl;
	}

	public ArrayList getImports() {
		return imports;
	}

	public IUIComponent getRoot() {
		return root;
	}

	boolean isWhiteFully(String s) {
		if (s == null || s.length() < 1) {
			return true;
		}
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isWhitespace(chars[i])) {
				return false;
			}
		}
		return true;
	}

	public IUIComponent newComponent() {
		return new UIComponent();
	}

	/**
	 * Of part_definitions, only the first element child is used. It defines the root component
	 * itself, and its own element children define the other components by id. behavior is
	 * optional.
	 */
	void read(Element e) throws Exception {
		org.w3c.dom.NodeList structures = getElementsByTagName(e,
				EN_STRUCTURE);
		if (structures == null) {
			throw new Exception(
					"UI Definition must include at least one structure!.");
		}
		Node structure = structures.item(0);
		readStructure((Element) structure);
		org.w3c.dom.NodeList partDefs = getElementsByTagName(e,
				EN_PARTDEFS);
		if (partDefs != null) {
			Node partDef = partDefs.item(0);
			NodeList partDefChilds = partDef.getChildNodes();
			Node rootPart = null;
			for (int i = 0; i < partDefChilds.getLength(); i++) {
				if (partDefChilds.item(i).getNodeType() == Node.ELEMENT_NODE) {
					rootPart = partDefChilds.item(i);
					break;
				}
			}
			readPartDefinition((Element) rootPart, this.getRoot());
			readPartDefinitions((Element) rootPart);
		}
		org.w3c.dom.NodeList behaviors = getElementsByTagName(e,
				EN_BEHAVIOR);
		if (behaviors == null || behaviors.getLength() < 1) {
			return;
		}
		Node behavior = behaviors.item(0);
		readBehaviors((Element) behavior);
	}

	/**
	 * Each element child of events names a component in its for attribute. Every other attribute
	 * becomes a handler, with the attribute name as the event and its value as the handler name.
	 * The child's tag name is ignored. A missing for attribute, or an id that root.getChild does
	 * not find, throws.
	 */
	public void readBehaviors(Element e) throws Exception {

		org.w3c.dom.NodeList eventsList = getElementsByTagName(e,
				EN_EVENTS);
		if (eventsList != null) {
			Node events = eventsList.item(0);
			for (int i = 0; i < events.getChildNodes().getLength(); i++) {
				Node eventDef = events.getChildNodes().item(i);
				if (eventDef.getNodeType() == Node.ELEMENT_NODE) {
					String forName = getAttr(eventDef, AN_FOR);
					if (forName == null) {
						throw new Exception(
								"every \'handlers\' must have a \'for\' attribute!.");
					}
					IUIComponent c = root.getChild(forName);
					if (c == null) {
						throw new Exception(
								"component with part id \'"
										+ forName
										+ "\' that is referenced in \'handlers\' element not found!.");
					}
					IUIHandlers uihandlers = c.getHandlers();
					for (int j = 0; j < eventDef.getAttributes().getLength(); j++) {
						Node event = eventDef.getAttributes().item(j);
						if (event.getNodeName().equals(AN_FOR)) {
							continue;
						}
						IUIHandler h = uihandlers.newHandler();
						h.setEventName(event.getNodeName());
						h.setHandlerName(event.getNodeValue());
						c.getHandlers().add(h);
					}
				}
			}
		}
		org.w3c.dom.NodeList scriptCode = getElementsByTagName(e,
				EN_SCRIPT);
		if (scriptCode != null) {
			readImports(scriptCode.item(0));
			behaviorScript = getCode(scriptCode.item(0));
		}
	}

	/**
	 * Expects writeBinary's layout: the component tree, then a short that is -1 when no script
	 * follows. Any other value only signals that a UTF string comes next.
	 */
	public void readBinary(DataInputStream is) throws Exception {
		root = new UIComponent();
		readComponentBinary(root, is);
		short len = is.readShort();
		if (len != -1) {
			behaviorScript = is.readUTF();
		}
	}

	/**
	 * Reads in writeComponentBinary's order: class, id, then unsigned-byte counts of name/value
	 * properties, event/handler pairs and child components, with each child read recursively.
	 */
	void readComponentBinary(IUIComponent root, DataInputStream is)
			throws Exception {
		int count = 0;
		String clazz = is.readUTF();
		String ID = is.readUTF();
		root.setClazz(clazz);
		root.setID(ID);
		count = is.readUnsignedByte();
		IUIProperties props = root.getProperties();
		for (int i = 0; i < count; i++) {
			String name = is.readUTF();
			String value = is.readUTF();
			IUIProperty p = props.newProperty();
			p.setName(name);
			p.setValue(value);
			props.add(p);
		}
		count = is.readUnsignedByte();
		IUIHandlers handlers = root.getHandlers();
		for (int i = 0; i < count; i++) {
			String ename = is.readUTF();
			String hname = is.readUTF();
			IUIHandler h = handlers.newHandler();
			h.setEventName(ename);
			h.setHandlerName(hname);
			handlers.add(h);
		}
		count = is.readUnsignedByte();
		for (int i = 0; i < count; i++) {
			IUIComponent c = newComponent();
			readComponentBinary(c, is);
			root.add(c);
		}
	}

	/**
	 * Split on commas without trimming, so "a, b" yields "a" and " b", and empty tokens are
	 * skipped.
	 */
	void readImports(Node script) {
		if (script.getAttributes() == null) {
			return;
		}
		if (script.getAttributes().getNamedItem(AN_INCLUDE) == null) {
			return;
		}
		imports = new ArrayList();
		String importList = script.getAttributes().getNamedItem(
				AN_INCLUDE).getNodeValue();
		StringTokenizer st = new StringTokenizer(importList, ",");
		while (st.hasMoreTokens()) {
			imports.add(st.nextToken());
		}
	}

	/**
	 * Every attribute becomes a property through addProp. A useBean element also turns each
	 * element child into a property named by its name attribute. The value is taken only when the
	 * child holds exactly one text node, otherwise an empty string, and the class becomes "bean:"
	 * plus uri. For any other tag, e.g. <button defines="ok" label="OK"/>, the class is button
	 * with property label.
	 */
	public void readPartDefinition(Element e, IUIComponent c)
			throws Exception {
		IUIProperties props = c.getProperties();
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			String propName = e.getAttributes().item(i).getNodeName();
			String propValue = e.getAttributes().item(i).getNodeValue();
			addProp(propName, propValue, props);
		}
		if (e.getNodeName().equals("useBean")) {
			org.w3c.dom.NodeList beanProperties = e.getChildNodes();
			for (int i = 0; i < beanProperties.getLength(); i++) {
				Node beanProperty = beanProperties.item(i);
				if (beanProperty.getNodeType() == Node.ELEMENT_NODE) {
					String propName = getAttr(beanProperty, AN_NAME);
					String propValue = "";
					if (beanProperty.getChildNodes().getLength() == 1
							&& beanProperty.getFirstChild() instanceof org.w3c.dom.Text) {
						propValue = beanProperty.getFirstChild().getNodeValue();
					}
					addProp(propName, propValue, props);
				}
			}
			c.setClazz("bean:" + e.getAttribute(PN_URI));
		} else {
			c.setClazz(e.getNodeName());
		}
	}

	/**
	 * A child whose id is not under the root is skipped silently.
	 */
	public void readPartDefinitions(Element e) throws Exception {
		org.w3c.dom.NodeList partDefList = e.getChildNodes();
		if (partDefList == null) {
			return;
		}
		for (int i = 0; i < partDefList.getLength(); i++) {
			Node partDef = partDefList.item(i);
			if (partDef.getNodeType() == Node.ELEMENT_NODE) {
				String partID = getAttr(partDef, PN_DEFINES);
				if (partID == null) {
					throw new Exception(
							"every part def must have a \'"
									+ PN_DEFINES
									+ "\' attribute!.");
				}
				IUIComponent c = root.getChild(partID);
				if (c != null) {
					readPartDefinition((Element) partDef, c);
				}
			}
		}
	}

	/**
	 * Sets the component's id, then creates one child per direct part element, adds it and
	 * recurses, so the tree mirrors the part nesting.
	 */
	public void readParts(IUIComponent parent, Element e)
			throws Exception {
		String id = getAttr(e, AN_ID);
		if (id == null) {
			throw new Exception("every part must have an \'" + AN_ID
					+ "\' attribute!.");
		}
		parent.setID(id);
		org.w3c.dom.NodeList parts = getElementsByTagName(e, EN_PART);
		if (parts == null) {
			return;
		}
		for (int i = 0; i < parts.getLength(); i++) {
			Node part = parts.item(i);
			id = getAttr(part, AN_ID);
			if (id == null) {
				throw new Exception("every part must have an \'" + AN_ID
						+ "\' attribute!.");
			}
			IUIComponent c = newComponent();
			c.setID(id);
			parent.add(c);
			readParts(c, (Element) part);
		}
	}

	/**
	 * Only the first top-level part becomes the root. The root is installed only after its whole
	 * subtree is read, so a failure leaves the previous root in place.
	 */
	public void readStructure(Element e) throws Exception {
		org.w3c.dom.NodeList parts = getElementsByTagName(e, EN_PART);
		if (parts == null) {
			throw new Exception(
					"UI Definition must include at least one part!.");
		}
		Node rootn = parts.item(0);
		IUIComponent root = newComponent();
		readParts(root, (Element) rootn);
		setRoot(root);
	}

	public void setBehaviorScript(String script) {
		this.behaviorScript = script;
	}

	public void setImports(ArrayList imports) {
		this.imports = imports;
	}

	public void setRoot(IUIComponent root) {
		this.root = root;
	}

	/**
	 * The root's definition is the container, and all descendant definitions sit flat inside it,
	 * which matches readPartDefinitions reading only its direct children. behavior is omitted when
	 * empty.
	 */
	void write(Element intf) throws Exception {
		if (root == null) {
			return;
		}
		Document doc = intf.getOwnerDocument();
		Element structure = doc.createElement(EN_STRUCTURE);
		Element part_definitions = doc.createElement(EN_PARTDEFS);
		Element behaviors = doc.createElement(EN_BEHAVIOR);
		Element rootPartDefinition = null;
		writeParts(root, structure);
		intf.appendChild(structure);
		rootPartDefinition = writePartDefiniton(root, doc);
		writePartDefinitions(root, rootPartDefinition);
		part_definitions.appendChild(rootPartDefinition);
		intf.appendChild(part_definitions);
		writeBehaviors(root, behaviors);
		if (behaviors.getChildNodes().getLength() > 0) {
			intf.appendChild(behaviors);
		}
	}

	/**
	 * The script is written as CDATA, so its markup characters need no escaping.
	 */
	void writeBehaviors(IUIComponent c, Element e) throws Exception {
		Document doc = e.getOwnerDocument();
		Element events = doc.createElement(EN_EVENTS);
		writeEventHandlerMappings(c, events);
		if (events.getChildNodes().getLength() > 0) {
			e.appendChild(events);
		}
		if (behaviorScript != null) {
			Element scripts = doc.createElement(EN_SCRIPT);
			writeImports(scripts);
			scripts.appendChild(doc.createCDATASection(behaviorScript));
			e.appendChild(scripts);
		}
	}

	/**
	 * The short is -1 when there is no script; otherwise readBinary only compares it with -1.
	 * writeUTF adds its own length prefix.
	 */
	public void writeBinary(DataOutputStream os) throws Exception {
		writeComponentBinary(root, os);
		short len = -1;
		if (this.behaviorScript != null) {
			len = (short) this.behaviorScript.length();
		}
		os.writeShort(len);
		if (this.behaviorScript != null) {
			os.writeUTF(this.behaviorScript);
		}
	}

	public void writeComponentBinary(IUIComponent root, DataOutputStream os)
			throws Exception {
		int count = 0;
		os.writeUTF(root.getClazz());
		os.writeUTF(root.getID());
		IUIProperties props = root.getProperties();
		count = props.getPropertyCount();
		writeCount(os, count);
		for (int i = 0; i < count; i++) {
			IUIProperty p = props.getProperty(i);
			os.writeUTF(p.getName());
			os.writeUTF(p.getValue());
		}

		IUIHandlers handlers = root.getHandlers();
		count = handlers.getHandlerCount();
		writeCount(os, count);
		for (int i = 0; i < count; i++) {
			IUIHandler h = handlers.getHandler(i);
			os.writeUTF(h.getEventName());
			os.writeUTF(h.getHandlerName());
		}
		count = root.getChildCount();
		writeCount(os, count);
		for (int i = 0; i < count; i++) {
			writeComponentBinary(root.getChild(i), os);
		}
	}

	/**
	 * Counts are written as one byte each, so a count above 255 is refused rather than cut to its
	 * low 8 bits.
	 */
	static void writeCount(DataOutputStream os, int count) throws Exception {
		if (count > 255) {
			throw new Exception("at most 255 entries fit in a binary count, not " + count + "!.");
		}
		os.writeByte(count);
	}

	/**
	 * Gives each component that has handlers one element named after its class plus "Events"
	 * (button gives buttonEvents, any bean: class gives beanEvents). The for attribute holds the
	 * id, and there is one attribute per handler. Handlers with a null event name are dropped.
	 * Elements for the whole tree go flat into the same events element.
	 */
	void writeEventHandlerMappings(IUIComponent c, Element e)
			throws Exception {
		IUIHandlers handlers = c.getHandlers();
		Document doc = e.getOwnerDocument();
		if (handlers.getHandlerCount() > 0) {
			String clazz = c.getClazz();
			if (clazz.startsWith("bean:")) {
				clazz = "bean";
			}
			Element event = doc.createElement(clazz + "Events");
			event.setAttribute(AN_FOR, c.getID());
			e.appendChild(event);
			for (int i = 0; i < handlers.getHandlerCount(); i++) {
				IUIHandler h = handlers.getHandler(i);
				if (h.getEventName() != null) {
					event.setAttribute(h.getEventName(), h.getHandlerName());
				}
			}
		}
		for (int i = 0; i < c.getChildCount(); i++) {
			IUIComponent child = c.getChild(i);
			writeEventHandlerMappings(child, e);
		}
	}

	/**
	 * Comma join, the inverse of readImports. The include attribute is omitted when the joined
	 * text is empty.
	 */
	void writeImports(Element scripts) {
		if (imports == null) {
			return;
		}
		StringBuffer importList = new StringBuffer();
		for (int i = 0; i < imports.size(); i++) {
			if (!importList.toString().equals("")) {
				importList.append(",");
			}
			importList.append((String) imports.get(i));
		}
		if (!importList.toString().equals("")) {
			scripts.setAttribute(AN_INCLUDE, importList.toString());
		}
	}

	/**
	 * Pre-order and flat: every descendant's definition is appended directly to e, not nested.
	 */
	void writePartDefinitions(IUIComponent c, Element e) throws Exception {
		Document doc = e.getOwnerDocument();
		for (int i = 0; i < c.getChildCount(); i++) {
			IUIComponent child = c.getChild(i);
			Element partDef = writePartDefiniton(child, doc);
			e.appendChild(partDef);
			writePartDefinitions(child, e);
		}
	}

	/**
	 * A bean: class becomes useBean, with uri equal to the class minus its 5-character prefix
	 * (bean:x.Y gives x.Y) and properties written as beanproperty text children. Any other class
	 * is used as the tag name, with its properties written as attributes.
	 */
	Element writePartDefiniton(IUIComponent c, Document doc) {
		Element partDef = null;
		int propCount = c.getProperties().getPropertyCount();
		String tagname = c.getClazz();
		if (c.getClazz().startsWith("bean:")) {
			tagname = "useBean";
		}
		partDef = doc.createElement(tagname);
		partDef.setAttribute(PN_DEFINES, c.getID());
		if (tagname.equals("useBean")) {
			// strip the "bean:" prefix
			String uri = c.getClazz().substring(5);
			partDef.setAttribute(PN_URI, uri);
			for (int i = 0; i < propCount; i++) {
				String propName = c.getProperties().getProperty(i).getName();
				String propValue = c.getProperties().getProperty(i).getValue();
				Element beanProp = doc.createElement(EN_BEANPROPERTY);
				beanProp.setAttribute(AN_NAME, propName);
				beanProp.appendChild(doc.createTextNode(propValue));
				partDef.appendChild(beanProp);
			}
			return partDef;
		}
		for (int i = 0; i < propCount; i++) {
			partDef.setAttribute(c.getProperties().getProperty(i).getName(),
					c.getProperties().getProperty(i).getValue());
		}
		return partDef;
	}

	void writeParts(IUIComponent c, Element e) throws Exception {
		Document doc = e.getOwnerDocument();
		Element part = doc.createElement(EN_PART);
		part.setAttribute(AN_ID, c.getID());
		e.appendChild(part);
		for (int i = 0; i < c.getChildCount(); i++) {
			IUIComponent child = c.getChild(i);
			writeParts(child, part);
		}
	}

	/**
	 * item delegates to ArrayList.get, so an index out of range throws instead of returning null.
	 */
	static class NodeList_Impl implements org.w3c.dom.NodeList {
		ArrayList v = new ArrayList();

		public void add(Node n) {
			v.add(n);
		}

		public int getLength() {
			return v.size();
		}

		public Node item(int i) {
			return (Node) v.get(i);
		}

	}

}

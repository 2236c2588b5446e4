/*
 * Loads and saves a UI definition made of an interface section and a bean-info section, in XML or
 * in a binary form. Reading XML parses the stream into a DOM with external entities off. It then
 * passes the first interface element to the UIInterface and the first beanInfo element to the
 * UIBeanInfo. Writing builds a ui root element, lets both sections fill their child elements, and
 * prints the tree as UTF-8. The binary form writes and reads the interface before the bean info,
 * so both methods must keep that order.
 */
package com.cs.uid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UIDefinition implements IUIDefinition {
	UIBeanInfo bi = new UIBeanInfo();

	final static ErrorHandler errorhandler = new ErrorHandler();

	UIInterface intf = new UIInterface();

	final static com.cs.uid.UIDEntityResolver resolver = new UIDEntityResolver();

	/**
	 * Builds a fresh definition from the stream at the URL. The stream is closed in finally even
	 * when parsing fails, and a close failure is only printed, so any parse error still
	 * propagates.
	 */
	public static IUIDefinition fromURL(String ui_url) throws Exception {
		InputStream is = null;
		try {
			URL url = new URL(ui_url);
			IUIDefinition uid = newUID();
			uid.read(is = url.openStream());
			return uid;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public IUIBeanInfo getBeanInfo() {
		return bi;
	}

	/**
	 * Non-validating, namespace-aware parse that keeps comments and drops whitespace-only text
	 * between elements. The shared error handler and entity resolver are installed before parsing.
	 */
	public static Document getDocument(InputStream in) throws Exception {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setValidating(false);
		docBuilderFactory.setNamespaceAware(true);
		docBuilderFactory.setIgnoringComments(false);
		docBuilderFactory.setIgnoringElementContentWhitespace(true);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setXIncludeAware(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		docBuilder.setErrorHandler(errorhandler);
		docBuilder.setEntityResolver(resolver);
		Document doc = docBuilder.parse(in);
		return doc;
	}

	public IUIInterface getInterface() {
		return intf;
	}

	public static IUIDefinition newUID() {
		return new UIDefinition();
	}

	/**
	 * Only direct children of the root are searched, and only the first match of each is used.
	 * beanInfo is optional: the helper returns null when nothing matches, and the bean info then
	 * stays as it was.
	 */
	public void read(InputStream is) throws Exception {
		Document doc = getDocument(is);
		Element ui = doc.getDocumentElement();	
		NodeList interfaces = UIInterface.getElementsByTagName(ui, UIInterface.EN_INTERFACE);
		Node interfaceNode = interfaces.item(0);
		intf.read((Element)interfaceNode);		
		NodeList beanInfos = UIInterface.getElementsByTagName(ui, "beanInfo");
		if(beanInfos != null){
			this.bi.read((Element)beanInfos.item(0));
		}
	}
	
	public void readBinary(DataInputStream is) throws Exception {
		intf.readBinary(is);
		bi.readBinary(is);
	}
	
	public void write(OutputStream os) throws Exception{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		Element ui = doc.createElement(UIInterface.EN_UI);
		// set namespace
		ui.setAttribute("xmlns", "http://ui-schema.example");
		ui.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		ui.setAttribute("xsi:schemaLocation", "http://ui-schema.example CSUIDL.xsd"); 
		doc.appendChild(ui);
		Element interfaceElement = doc.createElement(UIInterface.EN_INTERFACE);
		ui.appendChild(interfaceElement);
		intf.write(interfaceElement);
		// beanInfo is written only when it has at least one property, fired event or handled
		// event, which matches read treating it as optional.
		if(bi.getPropertyCount() > 0 || bi.getFiredEventCount() > 0 || bi.getHandledEventCount() > 0){
			Element beanInfo = doc.createElement("beanInfo");
			ui.appendChild(beanInfo);
			bi.write(beanInfo);
		}
		write(doc, os);
	}

	static void write(Document doc, OutputStream os) throws Exception{
		// The writer is not closed here; DOMWriter flushes it, and closing the stream is left to
		// the caller.
		OutputStreamWriter osw = new OutputStreamWriter(os,"utf-8");
		PrintWriter pw = new PrintWriter(osw);
		// The declaration names utf-8 to match the encoding of the writer underneath.
		pw.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		DOMWriter writer = new DOMWriter(pw,true);
		writer.print(doc,"");             
	}


	public void writeBinary(DataOutputStream os) throws Exception {
		this.intf.writeBinary(os);
		this.bi.writeBinary(os);
	}

}

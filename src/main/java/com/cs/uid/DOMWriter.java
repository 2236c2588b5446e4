package com.cs.uid;

import java.io.PrintWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Prints a DOM node and everything under it as XML. With indenting on, each element starts on its
 * own line under the given prefix, and an element whose only child is text stays on one line so
 * that the text reads back unchanged.
 */
class DOMWriter {

	boolean indent;
	PrintWriter out;

	public DOMWriter(PrintWriter out, boolean indent) {
		this.out = out;
		this.indent = indent;
	}

	/**
	 * Each character is checked once, so '&' in the input becomes "&amp;" without touching
	 * entities this method itself added. For example "a<b & c" prints as "a&lt;b &amp; c". '"' is
	 * escaped only in attribute values because they are printed inside double quotes. Apostrophes
	 * always pass through.
	 */
	static String escape(String s, boolean attr) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '&') {
				sb.append("&amp;");
			} else if (ch == '<') {
				sb.append("&lt;");
			} else if (ch == '>') {
				sb.append("&gt;");
			} else if (ch == '"' && attr) {
				sb.append("&quot;");
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Prints the node and flushes the writer, since callers leave the writer open.
	 */
	public void print(Node node, String prefix) {
		printNode(node, prefix);
		out.flush();
	}

	void printChildren(Node node, String prefix) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			printNode(n, prefix);
		}
	}

	void printNode(Node node, String prefix) {
		// Node types without a case, such as comments and processing instructions, print nothing.
		switch (node.getNodeType()) {
		case Node.DOCUMENT_NODE:
			printChildren(node, prefix);
			break;
		case Node.ELEMENT_NODE:
			String name = node.getNodeName();
			if (indent) out.print(prefix);
			out.print("<" + name);
			NamedNodeMap attrs = node.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Node a = attrs.item(i);
				out.print(" " + a.getNodeName() + "=\"" + escape(a.getNodeValue(), true) + "\"");
			}
			Node first = node.getFirstChild();
			if (first == null) {
				out.print("/>");
			} else if (first.getNextSibling() == null && first instanceof Text) {
				out.print(">");
				printNode(first, prefix);
				out.print("</" + name + ">");
			} else {
				out.print(">");
				if (indent) out.println();
				printChildren(node, prefix + "  ");
				if (indent) out.print(prefix);
				out.print("</" + name + ">");
			}
			if (indent) out.println();
			break;
		case Node.CDATA_SECTION_NODE:
			// CDATA content is printed without escaping, since the section marks it as literal.
			out.print("<![CDATA[" + node.getNodeValue() + "]]>");
			break;
		case Node.TEXT_NODE:
			out.print(escape(node.getNodeValue(), false));
			break;
		}
	}
}

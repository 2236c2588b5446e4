/*
 * Turns every SAX report into a failure, warnings included. Each callback prints the parser's
 * exception and then throws a new SAXException with one fixed message, so parsing stops at the
 * first problem.
 */
package com.cs.uid;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ErrorHandler implements org.xml.sax.ErrorHandler {
	
	public void error(SAXParseException exception) throws SAXException {
		exception.printStackTrace();
		throw new org.xml.sax.SAXException("xml file format is not valid!.");
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		exception.printStackTrace();
		throw new org.xml.sax.SAXException("xml file format is not valid!.");
	}

	public void warning(SAXParseException exception) throws SAXException {
		exception.printStackTrace();
		throw new org.xml.sax.SAXException("xml file format is not valid!.");
	}
}

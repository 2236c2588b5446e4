/*
 * Supplies SAX with the input for external entities. Whatever the public and system ids,
 * resolveEntity rewinds the shared embedded DTD stream and returns a source read from the
 * CSUIDL.xsd.properties resource located next to UIDefinition.
 */
package com.cs.uid;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * UIDEntityResolver for SAXParser.
 *
 */
class UIDEntityResolver implements EntityResolver {

	/**
	 * The embedded grammar has a ui root with an optional head, one interface and an optional
	 * beanInfo. Parts nest and need an id; properties and handlers name their target through a
	 * required for attribute; beanInfo holds empty prop elements with a required name and optional
	 * type and mapsTo.
	 */
	static final String csul_dtd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
		+ "<!ELEMENT ui (head?, interface, beanInfo?) >"
		+ "<!ELEMENT head ANY >"
		+ "<!ELEMENT interface (structure|style|behavior)*>"
		+ "<!ELEMENT structure (part*)>"
		+ "<!ATTLIST structure id NMTOKEN #IMPLIED>" + "<!ELEMENT part (part*)>"
		+ "<!ATTLIST part id NMTOKEN #REQUIRED>" + "<!ELEMENT style (properties*)>"
		+ "<!ATTLIST style id NMTOKEN #IMPLIED>" + "<!ELEMENT properties (property*)>"
		+ "<!ATTLIST properties for NMTOKEN #REQUIRED>" + "<!ELEMENT property (#PCDATA|property|call)*>"
		+ "<!ATTLIST property name        NMTOKEN                    #IMPLIED"
		+ "\t\t\t\t\t    part          NMTOKEN                    #IMPLIED>"
		+ "<!ELEMENT behavior (handlers*)>" + "<!ELEMENT handlers (handler*)>"
		+ "<!ATTLIST handlers for NMTOKEN #REQUIRED>" + "<!ELEMENT handler (#PCDATA)>"
		+ "<!ATTLIST handler name NMTOKEN #REQUIRED>" + "<!ELEMENT condition (event|property)>"
		+ "<!ELEMENT event EMPTY>" + "<!ATTLIST event name NMTOKEN #REQUIRED>"
		+ "<!ELEMENT action (#PCDATA|property|call)* >" + "<!ELEMENT call (param*)>"
		+ "<!ATTLIST call name           NMTOKEN  #IMPLIED>" + "<!ELEMENT param (#PCDATA|property|call)*>"
		+ "<!ATTLIST param name NMTOKEN #IMPLIED>" + "<!ELEMENT beanInfo (prop*)>" + "<!ELEMENT prop EMPTY>"
		+ "<!ATTLIST prop name NMTOKEN #REQUIRED"
		+ "               type NMTOKEN #IMPLIED"
		+ "               mapsTo NMTOKEN #IMPLIED>";

	// embedded version of the dtd
	static final InputStream dtdStream = new StringBufferInputStream(csul_dtd);
	static final InputSource inputSrc = null;
	
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException,
			IOException {
		// StringBufferInputStream.reset moves back to the first character, so later calls can
		// reread the one static stream.
		dtdStream.reset();

		return new InputSource(UIDefinition.class.getResourceAsStream("CSUIDL.xsd.properties"));
	}

}

/*
 * Exercises UIDefinition end to end against the sample file and small inline documents: reading
 * XML, writing it back, the binary form, the command-line entry point and the editing rules. Most
 * tests build a definition through sample() or read() and check it with assertSample, so the same
 * expectations apply however the definition was produced. readError wraps an interface fragment in
 * a minimal document and hands back the message of the exception that reading throws. Tests that
 * write files use the TemporaryFolder rule, which JUnit creates before and deletes after each
 * test.
 */
package com.cs.uid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class UIDefinitionTest {

	static final String SAMPLE = "examples/frame.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static IUIDefinition sample() throws Exception {
		// The path is relative, so it resolves against the working directory and these tests
		// expect to run from the project root.
		return UIDefinition.fromURL(new File(SAMPLE).toURI().toString());
	}

	static IUIDefinition read(String xml) throws Exception {
		IUIDefinition d = UIDefinition.newUID();
		d.read(new ByteArrayInputStream(xml.getBytes("utf-8")));
		return d;
	}

	static String readError(String interfaceXml) {
		try {
			// Only the interface body varies per case, so each fragment is placed inside the same
			// ui and interface wrapper.
			read("<ui><interface>" + interfaceXml + "</interface></ui>");
		} catch (Exception ex) {
			return ex.getMessage();
		}
		// fail throws an AssertionError, so the return below is never reached and exists only for
		// the compiler.
		fail("no error for " + interfaceXml);
		return null;
	}

	/** Checks everything of the sample that both the XML and the binary form carry. */
	static void assertSample(IUIDefinition d) {
		IUIComponent root = d.getInterface().getRoot();
		assertEquals("main", root.getID());
		assertEquals("frame", root.getClazz());
		assertEquals(2, root.getChildCount());
		IUIComponent form = root.getChild(0);
		assertEquals("form", form.getID());
		assertEquals("panel", form.getClazz());
		// The id lookup reaches below direct children: "ok" sits under form, not under root, as
		// the parent check confirms.
		IUIComponent ok = root.getChild("ok");
		assertSame(form, ok.getParent());
		assertEquals("button", ok.getClazz());
		assertEquals("name", form.getChild(1).getID());
		IUIComponent clock = root.getChild("clock");
		assertEquals("bean:com.example.Clock", clock.getClazz());

		// These values carry the characters that must be escaped in XML, so they show that
		// entities are decoded on reading.
		assertEquals("Orders & Stock", root.getProperties().getProperty("title").getValue());
		assertEquals("a < b & c", root.getChild("name").getProperties().getProperty("text").getValue());
		assertEquals("HH:mm", clock.getProperties().getProperty("format").getValue());
		assertEquals("1000", clock.getProperties().getProperty("interval").getValue());
		// A property name the component never set yields null rather than an empty property.
		assertNull(clock.getProperties().getProperty("uri"));

		assertEquals("doOk", ok.getHandlers().getHandler("onClick").getHandlerName());
		assertEquals(2, clock.getHandlers().getHandlerCount());
		assertEquals("tick", clock.getHandlers().getHandler("onTick").getHandlerName());
		assertTrue(d.getInterface().getBehaviorScript().contains("if (a < b && b > c) save();"));

		IUIBeanInfo bi = d.getBeanInfo();
		assertEquals(2, bi.getPropertyCount());
		assertEquals("java.util.Date", bi.getProperty("time").getType());
		assertEquals("clock.time", bi.getProperty("time").getMapsTo());
		// A bean property declared without type or mapsTo reports both as null.
		assertNull(bi.getProperty("running").getType());
		assertNull(bi.getProperty("running").getMapsTo());
		assertEquals("changed", bi.getFiredEvent(0).getName());
		assertEquals("doRefresh", bi.getHandledEvent("refresh").getHandlerName());
	}

	static void assertSampleImports(IUIDefinition d) {
		// List equality also checks order, so imports must come back in document order.
		assertEquals(Arrays.asList("java.util.Date", "java.io.File"), d.getInterface().getImports());
	}

	@Test
	public void readsSample() throws Exception {
		IUIDefinition d = sample();
		assertSample(d);
		assertSampleImports(d);

		InputStream in = new FileInputStream(SAMPLE);
		Element ui = UIDefinition.getDocument(in).getDocumentElement();
		in.close();
		// The dotted path walks nested tag names, and the first match is expected to be the root
		// part with id "main".
		Element part = (Element) UIInterface.getElementsByTagName2(ui, "interface.structure.part").item(0);
		assertEquals("main", part.getAttribute("id"));
		// A path with no matching element is expected to give null, not an empty list.
		assertNull(UIInterface.getElementsByTagName2(ui, "interface.style"));
	}

	@Test
	public void readRejectsInvalidDefinitions() {
		assertEquals("UI Definition must include at least one structure!.", readError("<behavior/>"));
		assertEquals("every part must have an 'id' attribute!.",
				readError("<structure><part id='a'><part/></part></structure>"));
		String tree = "<structure><part id='a'/></structure><part_definitions><frame defines='a'/></part_definitions>";
		assertEquals("every 'handlers' must have a 'for' attribute!.",
				readError(tree + "<behavior><events><frameEvents onClose='x'/></events></behavior>"));
		// A 'for' that names an unknown part must name that part in the message.
		assertTrue(readError(tree + "<behavior><events><frameEvents for='b' onClose='x'/></events></behavior>")
				.contains("'b'"));
		assertEquals("every part def must have a 'defines' attribute!.",
				readError("<structure><part id='a'/></structure><part_definitions><frame defines='a'><button/></frame></part_definitions>"));
		// An unclosed tag makes the document not well-formed, which surfaces as this generic
		// message.
		assertEquals("xml file format is not valid!.", readError("<structure>"));
	}

	@Test
	public void readsDefinitionWithDoctype() throws Exception {
		String xml = new String(Files.readAllBytes(new File(SAMPLE).toPath()), "utf-8");
		// Inserting a DOCTYPE that names a DTD must not change what is read.
		assertSample(read(xml.replace("<ui>", "<!DOCTYPE ui SYSTEM \"CSUIDL.dtd\">\n<ui>")));
	}

	@Test
	public void writeThenReadGivesSameDefinition() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sample().write(out);
		IUIDefinition d = read(out.toString("utf-8"));
		assertSample(d);
		assertSampleImports(d);
	}

	@Test
	public void binaryRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((UIDefinition) sample()).writeBinary(new DataOutputStream(out));
		UIDefinition d = new UIDefinition();
		d.readBinary(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		assertSample(d);
	}

	@Test
	public void binaryKeepsCountsAbove127() throws Exception {
		UIDefinition d = new UIDefinition();
		IUIComponent root = d.getInterface().newComponent();
		root.setID("frame");
		root.setClazz("frame");
		// 130 children and 130 fired events pass 127, the largest value a signed byte holds, so a
		// count stored that way would come back wrong.
		for (int i = 0; i < 130; i++) {
			IUIComponent c = d.getInterface().newComponent();
			c.setID("b" + i);
			c.setClazz("button");
			root.add(c);
			d.getBeanInfo().addFiredEvent(d.getBeanInfo().newFiredEvent("e" + i));
		}
		d.getInterface().setRoot(root);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		d.writeBinary(new DataOutputStream(out));
		d = new UIDefinition();
		d.readBinary(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
		assertEquals(130, d.getInterface().getRoot().getChildCount());
		assertEquals("b129", d.getInterface().getRoot().getChild(129).getID());
		assertEquals("e129", d.getBeanInfo().getFiredEvent(129).getName());

		// Adding e130 through e255 brings the fired events to 256, one more than an unsigned byte
		// can hold, so writing must fail and the message must mention 256.
		for (int i = 130; i < 256; i++) {
			d.getBeanInfo().addFiredEvent(d.getBeanInfo().newFiredEvent("e" + i));
		}
		try {
			d.writeBinary(new DataOutputStream(new ByteArrayOutputStream()));
			fail("256 fired events were written with a one-byte count");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("256"));
		}
	}

	@Test
	public void mainRoundTripsSampleIntoFolder() throws Exception {
		File dir = tmp.getRoot();
		// main is given the sample URL and the temporary folder, and is expected to leave
		// binary_uid2.txt there, which must read back as the sample.
		UIBeanInfo.main(new String[] { new File(SAMPLE).toURI().toString(), dir.getPath() });
		assertSample(UIDefinition.fromURL(new File(dir, "binary_uid2.txt").toURI().toString()));
	}

	@Test
	public void editingEnforcesTheRules() throws Exception {
		IUIDefinition d = sample();
		IUIComponent root = d.getInterface().getRoot();
		IUIComponent clock = root.getChild("clock");
		IUIComponent dup = d.getInterface().newComponent();
		dup.setID("ok");
		try {
			// "ok" already lives under form, so adding another "ok" under clock must be rejected:
			// ids are unique across the whole tree.
			clock.add(dup);
			fail("id used elsewhere in the tree was accepted");
		} catch (IllegalArgumentException expected) {
		}
		IUIComponent form = root.getChild("form");
		form.remove(root.getChild("ok"));
		// After removal the tree-wide lookup no longer finds "ok", and form drops from two
		// children to one.
		assertNull(root.getChild("ok"));
		assertEquals(1, form.getChildCount());

		IUIProperty p = root.getProperties().newProperty();
		p.setName("title");
		try {
			// "title" is already set on root, so a second property with that name is refused; a
			// second "onTick" handler on clock is refused the same way.
			root.getProperties().add(p);
			fail("repeated property name was accepted");
		} catch (IllegalArgumentException expected) {
		}
		IUIHandler h = clock.getHandlers().newHandler();
		h.setEventName("onTick");
		try {
			clock.getHandlers().add(h);
			fail("repeated handler event name was accepted");
		} catch (IllegalArgumentException expected) {
		}

		IUIBeanInfo bi = d.getBeanInfo();
		// Each getter result is passed straight back to its remove method, and the lookups that
		// follow must then return null.
		bi.removeProperty(bi.getProperty("time"));
		bi.removeFiredEvent(bi.getFiredEvent("changed"));
		bi.removeHandledEvent(bi.getHandledEvent("refresh"));
		assertNull(bi.getProperty("time"));
		assertNull(bi.getFiredEvent("changed"));
		assertNull(bi.getHandledEvent("refresh"));
	}
}

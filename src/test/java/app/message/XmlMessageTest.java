/*
 * Checks the XML helpers end to end: StringCipher hex encoding in a charset, XmlUtils parsing into
 * a DOM, XmlNode navigation over it, and XmlMessage writing a command with typed attributes to XML
 * text and parsing it back. The second test covers attribute and text lookup on one element, and a
 * message with nothing set.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.StringCipher;
import app.util.XmlNode;
import app.util.XmlUtils;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XmlMessageTest {

	@Test
	public void xmlStringToNodesAndMessageBackToText() throws Exception {
		// EncodingDemo's path: the text goes to hex in GB2312, back, then to a Document and an XmlNode
		String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?><list><entry id=\"1\" name=\"中文\"/> <entry id=\"2\"><sub/></entry></list>";
		// Encodes to hex and decodes in the same charset, so the Chinese attribute survives only
		// if both directions agree on GB2312.
		String text = StringCipher.hexToString(StringCipher.transformString(xml, "GB2312"), "GB2312");
		XmlNode root = XmlNode.parseDocument(XmlUtils.parseString(text, "GB2312"));
		assertEquals("list", root.getName());
		// The whitespace text between the entries is not counted as a child.
		assertEquals(2, root.getChildCount());
		assertEquals("中文", root.findChild("id", "1").getAttribute("name"));
		assertEquals("sub", root.findChild("id", "2").getChild(0).getName());

		XmlMessage message = new XmlMessage("pay");
		message.setAttribute2("name", "中文");
		message.setAttribute2("count", Integer.valueOf(3));
		message.setAttribute2("amount", Double.valueOf(12.5));
		String out = message.toXmlString();
		// Each attribute is written as an item element keyed by name, with the value as its text.
		assertTrue(out, out.contains("<item key=\"name\">中文</item>"));

		XmlMessage back = XmlMessage.parse(new ByteArrayInputStream(out.getBytes("UTF-8")));
		assertEquals("pay", back.getCommand());
		// The Integer and Double values must come back equal, so the reader restores their types
		// and not only their strings.
		assertEquals(message.getAttributes(), back.getAttributes());
	}

	@Test
	public void attributesAndText() throws Exception {
		org.w3c.dom.Element item = XmlUtils.parseString("<item key=\"k\">v<b>w</b></item>", "UTF-8").getDocumentElement();
		assertEquals("k", XmlUtils.getAttribute(item, "key"));
		assertNull(XmlUtils.getAttribute(item, "type"));
		// getText joins the text of nested elements as well: v from item and w from b.
		assertEquals("vw", XmlUtils.getText(item));
		// a message without command or attributes still writes and reads back
		XmlMessage empty = XmlMessage.parse(new ByteArrayInputStream(new XmlMessage().toXmlString().getBytes("UTF-8")));
		assertEquals("", empty.getCommand());
		// With nothing set, the command reads back as an empty string but the attributes read back
		// as null.
		assertNull(empty.getAttributes());
	}
}

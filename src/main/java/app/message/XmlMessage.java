/*
 * Carries a command string and a map of named values, and converts them to and from XML. writeTo
 * builds a message root element with the command as an attribute and one item element per
 * supported value, tagged with its key and type. toXmlString and the OutputStream overload both go
 * through writeTo, and parse reads such a document back into a new message. Strings, integers,
 * floats and doubles survive a round trip, while values of any other type are dropped on writing.
 */
package app.message;

import app.util.XmlUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMessage
{
	/**
	 * Stays null until the first setAttribute2 call; getAttribute treats null as no value, but
	 * getAttributes returns the null as is.
	 */
	Map attributes = null;

	String command;
	
	public XmlMessage(){
		
	}
	
	public XmlMessage(String command){
		this.command = command;
	}

	public Object getAttribute(String key){
		return attributes == null ? null : attributes.get(key);
	}
	
	public void setAttribute2(String key, Object value){
		if(attributes == null)
			attributes = new HashMap();
		
		attributes.put(key, value);
	}

	/**
	 * Pulls the given message's attributes into this one, replacing entries with the same key; the
	 * command is not copied, and a null argument does nothing.
	 */
	public void copyTo(XmlMessage message){
		if(message != null)
			message.copyAttributesTo(this);
	}

	public void copyAttributesTo(XmlMessage message){
		// copy current attributes
		if(attributes != null){
			// Values are put by reference, not cloned, and each key is cast to String, so a
			// non-String key throws ClassCastException.
			Iterator it = attributes.keySet().iterator();
			while(it.hasNext()){
				String name = (String)it.next();
				message.setAttribute2(name, getAttribute(name));
			}
		}
	}

	public String getCommand(){
		return command;
	}
	
	public void setCommand(String command){
		this.command = command;
	}
	
	public Map getAttributes(){
		return attributes;
	}
	
	/**
	 * get XML text
	 * @return XML string
	 */
	public String toXmlString(){
		
		// Set once the document is written; a failure is rethrown below as an unchecked exception.
		String xml = null;
		
		try {
			StringWriter writer = new StringWriter();
			writeTo(new StreamResult(writer));
			writer.close();
			
			xml = writer.toString();
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
		
		return xml;
	}
	

	/**
	 * write to a stream
	 * @param output the stream
	 */
	public void writeTo(OutputStream output) throws Exception{
		writeTo(new StreamResult(output));
	}

	/**
	 * write this message to xml
	 * @param stream the output
	 */
	public void writeTo(StreamResult stream) throws Exception{
		// build xml
		Document doc = XmlUtils.newDocument();
		
		Element root = doc.createElement("message");
		doc.appendChild(root);
		
		// command
		if(getCommand() != null)
			root.setAttribute("command", getCommand());
		
		// attributes
		Map attributes = getAttributes();
		// With no map, the root is written with no item elements but still carries the command
		// attribute if one is set.
		if(attributes == null)
			attributes = new HashMap(); // message without attributes
		Iterator keys = attributes.keySet().iterator();

		while(keys.hasNext()){
			String key = (String)keys.next();
			Element item;
			
			Object value = attributes.get(key);
			
			// Values of any other type are silently omitted. BigDecimal is tagged "double" and
			// BigInteger "integer", so parse returns them as Double and Integer. A BigInteger
			// outside int range is returned as a BigInteger.
			if(value instanceof String){
				item = XmlUtils.addTextElement(doc, root, "item", (String)value);
				item.setAttribute("key", key);
			}
			else if(value instanceof Integer){
				item = XmlUtils.addTextElement(doc, root, "item", ((Integer)value).toString());
				item.setAttribute("key", key);
				item.setAttribute("type", "integer");
			}
			else if(value instanceof Double){
				item = XmlUtils.addTextElement(doc, root, "item", ((Double)value).toString());
				item.setAttribute("key", key);
				item.setAttribute("type", "double");
			}
			else if(value instanceof Float){
				item = XmlUtils.addTextElement(doc, root, "item", ((Float)value).toString());
				item.setAttribute("key", key);
				item.setAttribute("type", "float");
			}
			else if(value instanceof java.math.BigDecimal){
				item = XmlUtils.addTextElement(doc, root, "item", ((java.math.BigDecimal)value).toString());
				item.setAttribute("key", key);
				item.setAttribute("type", "double");
			}
			else if(value instanceof java.math.BigInteger){
				item = XmlUtils.addTextElement(doc, root, "item", ((java.math.BigInteger)value).toString());
				item.setAttribute("key", key);
				item.setAttribute("type", "integer");
			}
		}
		
		// UTF-8 is passed as the output encoding for every destination.
		XmlUtils.write(doc, stream, "UTF-8");
	}
	

	public static XmlMessage parse(InputStream stream) throws Exception{
		XmlMessage message = new XmlMessage();
		
		Document doc = XmlUtils.parse(stream);
		Element root = doc.getDocumentElement();
		
		// get command
		message.setCommand(root.getAttribute("command"));
		
		// get attributes
		NodeList nodes = root.getChildNodes();
		// Only child nodes named item are used; text nodes, other elements and items with an
		// unrecognized type are skipped, and a repeated key keeps the last value.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			
			if("item".equals(name)){
				String key = XmlUtils.getAttribute(node, "key");
				String type = XmlUtils.getAttribute(node, "type");
				String valueString = XmlUtils.getText(node);
				// An item with no type, or with type string in any letter case, keeps its text as
				// a String.
				if(type == null || "string".equalsIgnoreCase(type))
					message.setAttribute2(key, valueString);
				else if("integer".equalsIgnoreCase(type))
					message.setAttribute2(key, parseInteger(valueString));
				else if("float".equalsIgnoreCase(type))
					message.setAttribute2(key, Float.valueOf(valueString));
				else if("double".equalsIgnoreCase(type))
					message.setAttribute2(key, Double.valueOf(valueString));
			}
		}
		
		return message;
	}

	/**
	 * Values that fit in an int become Integer, and larger ones stay BigInteger. For example,
	 * 2147483647 and -2147483648 have bitLength 31 and give Integer, while 2147483648 has
	 * bitLength 32 and stays BigInteger. Non-numeric text throws NumberFormatException.
	 */
	private static Object parseInteger(String valueString){
		java.math.BigInteger value = new java.math.BigInteger(valueString);
		return value.bitLength() < 32 ? (Object)Integer.valueOf(value.intValue()) : value;
	}
}

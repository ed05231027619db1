package app.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML 文档的解析、创建与输出 (DOM).
 */
public class XmlUtils {

	/**
	 * 从输入流解析
	 */
	public static Document parse(InputStream in) throws Exception {
		return parse(new InputSource(in));
	}

	/**
	 * 把字符串按给定编码转成字节再解析，编码以此为准
	 */
	public static Document parseString(String xml, String encoding) throws Exception {
		InputSource source = new InputSource(new ByteArrayInputStream(xml.getBytes(encoding)));
		source.setEncoding(encoding);
		return parse(source);
	}

	private static Document parse(InputSource source) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
	}

	/**
	 * 新建空文档
	 */
	public static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * 在 parent 下添加 &lt;tag&gt;text&lt;/tag&gt;，返回新元素
	 */
	public static Element addTextElement(Document doc, Element parent, String tag, String text) {
		Element element = doc.createElement(tag);
		element.appendChild(doc.createTextNode(text));
		parent.appendChild(element);
		return element;
	}

	/**
	 * 按给定编码输出文档
	 */
	public static void write(Document doc, Result result, String encoding) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.transform(new DOMSource(doc), result);
	}

	/**
	 * 属性值，没有该属性时返回null
	 */
	public static String getAttribute(Node node, String name) {
		Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	/**
	 * 节点的文本内容
	 */
	public static String getText(Node node) {
		return node.getTextContent();
	}
}

/*
 * Holds a simple tree of XML elements, each with a name, string attributes and child nodes.
 * parseStream parses the input through XmlUtils, and parseDocument starts from the root element.
 * fromElement then copies the element's name and attributes and recurses into its element children
 * only. The children list is created lazily by addChild, so getChildren returns null on a leaf
 * while getChildCount returns 0.
 */
package app.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML 结构的表达.
 * 
 *
 */
public class XmlNode {

    /**
     * Attribute values keyed by name; setting an existing name replaces its value.
     */
    Map attributes = new HashMap();

    String name;

    /**
     * Stays null until the first addChild.
     */
    List children;

    /**
     * 默认构造器
     */
    public XmlNode() {
    }

    /**
     * 构造一个XML结构，定义结点的名称.
     * 
     * @param name
     *            节点名字
     */
    public XmlNode(String name) {
        this.name = name;
    }

    /**
     * 获得名称
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 获得一个属性值
     * 
     * @param name
     * @return
     */
    public String getAttribute(String name) {
        return (String) attributes.get(name);
    }

    /**
     * 设置一个属性
     * 
     * @param name
     * @param value
     */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * 获得子列表
     * 
     * @return
     */
    public List getChildren() {
        return children;
    }

    /**
     * 孩子个数
     * 
     * @return
     */
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * 获得第N个孩子
     * 
     * @param n
     *            index >= 0.
     * @return
     */
    public XmlNode getChild(int n) {
        // Requires that at least one child has been added and that 0 <= n < getChildCount();
        // otherwise the list access throws.
        return (XmlNode) children.get(n);
    }

    /**
     * 寻找孩子，属性名称:值
     * 
     * @param attrName
     * 
     * @param value
     * 
     * @return 结点.
     */
    public XmlNode findChild(String attrName, String value) {
        XmlNode child = null;

        // A null value returns null without scanning. Otherwise the first child in insertion order
        // whose attribute equals value is returned, and a child that lacks the attribute never
        // matches.
        if (value != null) {
            int n = getChildCount();

            for (int i = 0; i < n; i++) {
                child = getChild(i);

                if (value.equals(child.getAttribute(attrName))) {
                    return child;
                }
            }

            // Reset because child still holds the last node examined in the loop.
            child = null;
        }

        return child;
    }

    /**
     * 添加一个孩子
     * 
     * @param child
     */
    public void addChild(XmlNode child) {
        if (children == null) {
            children = new ArrayList();
        }

        children.add(child);
    }

    /**
     * 从文档转换
     * 
     * @param document
     * @return
     */
    public static XmlNode parseDocument(Document document) {
        return fromElement(document.getDocumentElement());
    }

    /**
     * 从输入流解析，失败时返回null
     * 
     * @param in
     * @return
     */
    public static XmlNode parseStream(InputStream in) {
        XmlNode node = null;

        try {
            // Any parse or conversion exception is swallowed, so null means either bad input or a
            // failed read.
            node = parseDocument(XmlUtils.parse(in));
        }
        catch (Exception e) {
            // 忽略
        }

        return node;
    }

    /**
     * 从元素创建
     * 
     * @param element
     * @return
     */
    private static XmlNode fromElement(Element element) {
        XmlNode node = new XmlNode(element.getNodeName());

        // 设置属性
        NamedNodeMap map = element.getAttributes();
        int n = map.getLength();

        for (int i = 0; i < n; i++) {
            Node attr = map.item(i);
            // Uses the attribute's DOM node name, which includes the namespace prefix when there
            // is one.
            node.setAttribute(attr.getNodeName(), attr.getNodeValue());
        }

        // 设置孩子列表
        NodeList list = element.getChildNodes();
        n = list.getLength();

        Node child;

        for (int i = 0; i < n; i++) {
            child = list.item(i);

            // Only Element children are kept, so text, comments and other node types, including
            // the element's text content, are dropped.
            if (child instanceof Element) {
                // The recursion goes as deep as the XML nesting.
                node.addChild(fromElement((Element) child));
            }
        }

        return node;
    }
}

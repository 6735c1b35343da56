/*
 * Describes a small XML tree in memory and renders it as text. Callers build XmlElement nodes with
 * a name, optional text and children set through setChildren, then pass the root to toXmlString.
 * toXmlString creates a DOM Document and copies the tree into it through recursive appendNode
 * calls. A Transformer then serializes the document with indentation and a US-ASCII encoding.
 */
package com.xiaomi.mifi.api;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlElement {
    /**
     * Null marks a leaf. An empty array from calling setChildren() with no arguments counts as
     * having children, and appendNode then adds no node for that element at all.
     */
    private XmlElement[] children;
    private String name;
    private String text;

    public XmlElement(String elementName) {
        if (elementName != null) {
            name = new String(elementName);
        }
    }

    public XmlElement(String elementName, String elementText) {
        if (elementName != null) {
            name = new String(elementName);
        }
        if (elementText != null) {
            text = new String(elementText);
        }
    }

    /**
     * Copies the argument references into a new array, so later changes to a passed array don't
     * affect this element; the child objects themselves are shared.
     */
    public void setChildren(XmlElement... childElements) {
        children = new XmlElement[childElements.length];
        int i = 0;
        for (XmlElement child : childElements) {
            children[i] = child;
            i++;
        }
    }

    /**
     * Builds the DOM node for xmlElement under parent, or as the document root when parent is
     * null, then recurses into each child. A null xmlElement adds nothing.
     */
    private static void appendNode(Document document, Element parent, XmlElement xmlElement) {
        Element node = null;
        if (xmlElement != null) {
            if (xmlElement.children == null) {
                try {
                    // A DOMException, for example from an invalid name, is swallowed here and
                    // leaves node null for the steps below.
                    node = document.createElement(xmlElement.name);
                } catch (DOMException e) {
                }
                // Adds the text as a single text node before the element is attached.
                if (xmlElement.text != null) {
                    node.appendChild(document.createTextNode(xmlElement.text));
                }
                if (parent != null) {
                    parent.appendChild(node);
                } else {
                    document.appendChild(node);
                }
            } else {
                for (int i = 0; i < xmlElement.children.length; i++) {
                    // Creates the element lazily on the first child, so there is one node shared
                    // by all children. The text node precedes the child elements in document
                    // order.
                    if (node == null) {
                        node = document.createElement(xmlElement.name);
                        if (xmlElement.text != null) {
                            node.appendChild(document.createTextNode(xmlElement.text));
                        }
                        if (parent != null) {
                            parent.appendChild(node);
                        } else {
                            document.appendChild(node);
                        }
                    }
                    appendNode(document, node, xmlElement.children[i]);
                }
            }
        }
    }

    /**
     * Returns null on any exception, including parser or transformer setup errors and errors
     * raised inside appendNode.
     */
    public static String toXmlString(XmlElement xmlElement) {
        String result = null;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            appendNode(document, null, xmlElement);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            new DOMSource(document);
            // The output declares US-ASCII, but the bytes are turned back into text with
            // output.toString(), which uses the platform default charset.
            transformer.setOutputProperty("encoding", "US-ASCII");
            transformer.setOutputProperty("indent", "yes");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(output));
            String xml = output.toString();
            return xml;
        } catch (Exception e) {
            return result;
        }
    }
}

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

/**
 * Tree of name and optional text nodes that toXmlString serializes through a DOM document.
 */
public class XmlElement {
    private XmlElement[] children;
    private String name;
    private String text;

    public XmlElement(String str) {
        if (str != null) {
            name = new String(str);
        }
    }

    public XmlElement(String str, String str2) {
        if (str != null) {
            name = new String(str);
        }
        if (str2 != null) {
            text = new String(str2);
        }
    }

    /**
     * Copies the references into a new array, so later changes to the passed array do not affect
     * this element. An empty call leaves children non-null with length 0.
     */
    public void setChildren(XmlElement... xmlElementArr) {
        children = new XmlElement[xmlElementArr.length];
        int i = 0;
        for (XmlElement xmlElement : xmlElementArr) {
            children[i] = xmlElement;
            i++;
        }
    }

    /**
     * A null parent makes the new node the document root, so only the top-level call passes null.
     */
    private static void appendNode(Document document, Element element, XmlElement xmlElement) {
        Element element2 = null;
        if (xmlElement != null) {
            if (xmlElement.children == null) {
                try {
                    element2 = document.createElement(xmlElement.name);
                } catch (DOMException e) {
                }
                if (xmlElement.text != null) {
                    element2.appendChild(document.createTextNode(xmlElement.text));
                }
                if (element != null) {
                    element.appendChild(element2);
                } else {
                    document.appendChild(element2);
                }
            } else {
                // The node is created on the first child only, so it is appended once and every
                // child nests under it. With a zero-length children array no node is created for
                // this element.
                for (int i = 0; i < xmlElement.children.length; i++) {
                    if (element2 == null) {
                        element2 = document.createElement(xmlElement.name);
                        if (xmlElement.text != null) {
                            element2.appendChild(document.createTextNode(xmlElement.text));
                        }
                        if (element != null) {
                            element.appendChild(element2);
                        } else {
                            document.appendChild(element2);
                        }
                    }
                    // Null children are ignored by the recursive call.
                    appendNode(document, element2, xmlElement.children[i]);
                }
            }
        }
    }

    /**
     * Returns null if building or serializing the document fails.
     */
    public static String toXmlString(XmlElement xmlElement) {
        String str = null;
        try {
            Document newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            appendNode(newDocument, null, xmlElement);
            Transformer newTransformer = TransformerFactory.newInstance().newTransformer();
            new DOMSource(newDocument);
            newTransformer.setOutputProperty("encoding", "US-ASCII");
            newTransformer.setOutputProperty("indent", "yes");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            newTransformer.transform(new DOMSource(newDocument), new StreamResult(byteArrayOutputStream));
            // toString() decodes the bytes with the platform default charset.
            String byteArrayOutputStream2 = byteArrayOutputStream.toString();
            return byteArrayOutputStream2;
        } catch (Exception e) {
            return str;
        }
    }
}

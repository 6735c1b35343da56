/*
 * Sends XML to the router with a blocking HTTP POST and reads values out of XML replies with DOM.
 * The value helpers take a String[][] whose rows pair an element name in [k][0] with a slot in
 * [k][1] that receives the element's text. Rows that don't match keep their old value. Every parse
 * builds a fresh DocumentBuilder from newDocumentBuilderFactory and reads xml.getBytes() in the
 * platform default charset.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlHttpUtils {
  /**
   * readStream appends this after every line, so its output ends with a separator whenever a line
   * was read, and "\r\n" endings become this platform's separator.
   */
  public static final String lineSeparator = System.getProperty("line.separator");

  /**
   * Decodes with the platform default charset. An IOException mid-read returns the text read so
   * far. The stream is closed in every case, and empty input yields an empty string.
   */
  public static String readStream(InputStream inputStream) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder sb = new StringBuilder();

    try {
      while (true) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        sb.append(line).append(lineSeparator);
      }
    } catch (IOException Ex) {
      // return what was read so far
    } finally {
      try {
        inputStream.close();
      } catch (IOException Ex) {
        // ignore
      }
    }
    return sb.toString();
  }

  /**
   * If setting the first feature throws, the second is not attempted, and the factory is returned
   * as it is.
   */
  private static DocumentBuilderFactory newDocumentBuilderFactory() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // keep external entities in the parsed responses from being resolved
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
      // parser does not support these features
    }
    return factory;
  }

  /**
   * Posts xml as a UTF-8 XML body, with authorization as the Authorization header value.
   * Returns the body only on HTTP 200 and null otherwise. The callback may be null. For login
   * status 1, 2 or 3 the callback is not called here, but the body is still returned.
   */
  public static String postXml(String url, String authorization, String xml, ResultCallback<String> callback) {
    String result = null;
    // A new client is made on each call, and execute blocks the calling thread until the reply
    // arrives.
    HttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(url);

    httppost.addHeader("Authorization", authorization);
    httppost.addHeader("Expires", "-1");
    httppost.addHeader("Cache-Control", "no-store, no-cache, must-revalidate");
    httppost.addHeader("Pragma", "no-cache");

    Logger.info("L==> SET " + url);
    Logger.info("content = " + xml);
    try {

      StringEntity entity = new StringEntity(xml, "UTF-8");

      entity.setContentEncoding("UTF-8");
      entity.setContentType("application/xml");
      httppost.setEntity(entity);

      HttpResponse response = httpclient.execute(httppost);

      int statusCode = response.getStatusLine().getStatusCode();
      if (statusCode == 200) {
        result = readStream(response.getEntity().getContent());
        // log the response in chunks of 1000 characters
        int chunks = result.length() / 1000;
        // Worked example: a 2500-character body gives chunks = 2, so the loop logs 0-1000 and
        // 1000-2000, and the line after it logs 2000-2500. A 1000-character body logs one full
        // chunk and then an empty tail.
        int i;
        for (i = 0; i < chunks; i++) {
          Logger.info("Send XML,response= " + i + ", " + result.substring(i * 1000, (i + 1) * 1000));
        }
        Logger.info("Send XML,response= " + i + ", " + result.substring(i * 1000, result.length()));
        // Status 1 or 2 passes url, authorization, xml and callback to ForwardingCallback through
        // auto-login. Status 3 restarts to login, and any other value counts as success.
        int status = RouterResponseParser.parseLoginStatus(result);
        if (status == 1 || status == 2) {
          XMRouterApplication.routerManager.autoLogin(new ForwardingCallback(url, authorization, xml, callback));
        } else if (status == 3) {
          XMRouterApplication.restartToLogin();
        } else {
          if (callback != null) {
            Logger.info("L<== " + " " + url + " success");
            callback.onSuccess2(result);
          }
        }
      } else {
        if (callback != null) {
          Logger.info("L<==  " + url + " fail");
          callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
        }
      }
    } catch (ClientProtocolException e) {
      if (callback != null) {
        Logger.info("L<== " + " " + url + " fail");
        Logger.warn("e1 = " + e);
        callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
      }

    } catch (Exception e) {
      // This catch also covers the callback calls above. An exception thrown from
      // callback.onSuccess2 is therefore reported again here through onError, and result keeps the
      // body already read.
      if (callback != null) {
        Logger.info("L<== " + " " + url + " fail");
        Logger.warn("e2 = " + e);
        callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
      }
    }

    return result;
  }

  /**
   * Scans the element children of node. A child with more than one child node, or whose first
   * child is an element, is a container and is recursed into; any other child is a leaf whose name
   * is matched against each row. With parent non-null, a leaf matches only if its direct parent is
   * named parent. A later match overwrites an earlier one. Example: with node <a><b>1</b></a>, row
   * {"b", null} and parent "a", the row becomes {"b", "1"}.
   */
  public static void fillValuesUnderParent(Node node, String xml, String[][] stringsAsXaths, String parent) {
    if (node.getNodeType() == Node.ELEMENT_NODE) {
      Element element = (Element) node;
      for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {

        if (child.getNodeType() == Node.ELEMENT_NODE) {
          Element celement = (Element) child;
          int childCount = child.getChildNodes().getLength();
          // Whitespace text counts as a child node, so an element holding indented children is
          // always treated as a container.
          if (childCount > 1 || (child.getFirstChild() != null && child.getFirstChild().getNodeType() == Node.ELEMENT_NODE)) {
            fillValuesUnderParent(child, xml, stringsAsXaths, parent);
          } else {
            String xpath = celement.getNodeName();
            for (int k = 0; k < stringsAsXaths.length; k++) {
              if (parent != null) {
                Node parenttest = celement.getParentNode();
                if (parenttest != null) {
                  if (parenttest.getNodeName().equals(parent)) {
                    if (xpath.equals(stringsAsXaths[k][0])) {
                      // An empty leaf such as <b/> leaves the row unchanged.
                      if (child.getFirstChild() != null)
                        stringsAsXaths[k][1] = child.getFirstChild().getNodeValue();
                    }
                  }
                }
              } else {
                if (xpath.equals(stringsAsXaths[k][0])) {
                  if (child.getFirstChild() != null)
                    stringsAsXaths[k][1] = child.getFirstChild().getNodeValue();
                }
              }
            }
          }

        }
      }
    }
  }

  /**
   * Each direct child of the root goes to fillValuesUnderParent, which looks only at that child's
   * children, so leaves directly under the root never match. Returns true once parsing succeeds,
   * even if no row matched. Returns false for null or empty xml, or for a parse error, which is
   * only logged.
   */
  public static boolean parseXmlValues(String xml, String[][] paramsAsXpaths, String parent) {
    boolean result = false;
    DocumentBuilderFactory factory = newDocumentBuilderFactory();
    DocumentBuilder xmlBuilder = null;
    if (null != xml && !xml.equals("")) {

      try {
        xmlBuilder = factory.newDocumentBuilder();
        Document doc = xmlBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
        Element elem = doc.getDocumentElement();
        NodeList childnodes = elem.getChildNodes();
        if (childnodes != null) {
          for (int i = 0; i < childnodes.getLength(); i++) {
            Node node = childnodes.item(i);
            fillValuesUnderParent(node, xml, paramsAsXpaths, parent);
          }
          result = true;
        }

      } catch (Exception e) {
        Logger.info("ParseXml(1)" + e);
      }
    }
    return result;
  }

  /**
   * Unlike parseXmlValues, this looks only at the root's direct children and matches login_status
   * ignoring case. It always writes row 0, whatever that row's name. With several such tags the
   * last one wins, and true means only that the reply parsed.
   */
  public static boolean parseLoginStatus(String xml, String[][] paramsAsXpaths)
  {
    boolean result = false;
    DocumentBuilderFactory factory = newDocumentBuilderFactory();
    DocumentBuilder xmlBuilder = null;
    if (null != xml && !xml.equals("")) {
      try {
        xmlBuilder = factory.newDocumentBuilder();
        Document doc = xmlBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
        Element elem = doc.getDocumentElement();
        NodeList childnodes = elem.getChildNodes();
        if (childnodes != null) {
          int len = childnodes.getLength();
          for (int i = 0; i < len; i++) {
            Node node = childnodes.item(i);
            String tag = node.getNodeName();
            if ((tag != null) && tag.compareToIgnoreCase("login_status") == 0) {
              if (node != null && node.getFirstChild() != null) {
                paramsAsXpaths[0][1] = node.getFirstChild().getTextContent();
              }
            }
          }
          result = true;
        }
      } catch (Exception e) {
        Logger.info("ParseXml(2)" + e);
      }
    }
    return result;
  }

  /**
   * Counts every child node of the element findNode returns, whitespace text included, and gives 0
   * when none is found. Example: "<r><g><list>\n<m/>\n</list></g></r>" gives 3 for "list".
   */
  public static int countChildNodes(String xml, String parent) {
    Node node = findNode(xml, parent);
    if (node != null) {
      int childCount = node.getChildNodes().getLength();
      return childCount;
    }
    return 0;
  }

  /**
   * index is 0-based over the raw child nodes of the element findNode returns, so whitespace text
   * between records also takes an index. Returns false when the element is missing or index is out
   * of range.
   */
  public static boolean parseValuesAt(String xml, String[][] paramsAsXpaths, String parent, int index) {
    Node node = findNode(xml, parent);
    return fillValuesAtIndex(node, xml, paramsAsXpaths, index);
  }

  public static boolean fillValuesAtIndex(Node parentNode, String xml, String[][] stringsAsXaths, int index) {
    boolean result = false;
    if (parentNode != null) {
      // This bound keeps the walk below on a real node. A negative index passes the bound and
      // selects the first child.
      if (parentNode.getChildNodes().getLength() > index) {
        if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
          Element element = (Element) parentNode;
          Node child = element.getFirstChild();
          for (; child != null; ) {
            if (index <= 0) {
              break;
            }
            child = child.getNextSibling();
            index--;
          }
          // The selected child's own children are matched one level deep. If the selected child is
          // a text node it has no children, so nothing is filled, but the result is still true.
          child = child.getFirstChild();
          for (; child != null; child = child.getNextSibling()) {

            if (child.getNodeType() == Node.ELEMENT_NODE) {
              Element celement = (Element) child;
              String xpath = celement.getNodeName();
              for (int k = 0; k < stringsAsXaths.length; k++) {
                if (xpath.equals(stringsAsXaths[k][0])) {
                  if (child.getFirstChild() != null)
                    stringsAsXaths[k][1] = child.getFirstChild().getNodeValue();
                }

              }

            }


          }
        }
        result = true;
      }
    }
    return result;
  }


  /**
   * findNodeByName receives each direct child of the root and checks that child's children, so the
   * root and its direct children never match. Returns the first match in document order. Returns
   * null when nothing matches or the xml fails to parse, a null xml included.
   */
  public static Node findNode(String xml, String parent) {
    DocumentBuilderFactory factory = newDocumentBuilderFactory();
    DocumentBuilder xmlBuilder = null;
    Node result = null;
    try {
      xmlBuilder = factory.newDocumentBuilder();
      Document doc = xmlBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
      Element elem = doc.getDocumentElement();
      NodeList childnodes = elem.getChildNodes();
      if (childnodes != null) {
        for (int i = 0; i < childnodes.getLength(); i++) {
          Node node = childnodes.item(i);
          Node match = findNodeByName(node, parent);
          if (match != null) {
            result = match;
            break;
          }
        }
      }

    } catch (Exception e) {
      Logger.info("getNode()" + e);
    }
    return result;
  }

  /**
   * Depth-first, and the first match wins. Only elements with more than one child node, or whose
   * first child is an element, are descended into.
   */
  public static Node findNodeByName(Node parent, String name) {
    Node result = null;
    if (parent.getNodeType() == Node.ELEMENT_NODE) {
      Element element = (Element) parent;
      Node child = element.getFirstChild();
      for (; child != null; child = child.getNextSibling()) {
        if (child.getNodeType() == Node.ELEMENT_NODE) {
          Element celement = (Element) child;
          String nodename = celement.getNodeName();
          if (nodename.equals(name)) {
            result = child;
            break;
          } else {
            int childCount = child.getChildNodes().getLength();
            if (childCount > 1 || (child.getFirstChild() != null && child.getFirstChild().getNodeType() == Node.ELEMENT_NODE)) {
              result = findNodeByName(child, name);
              if (result != null) {
                break;
              }
            }
          }

        }
      }
    }

    return result;
  }

  /**
   * Returns the document element, or null when xml is null or fails to parse. The error is only
   * logged.
   */
  public static Node parseRootElement(String xml) {
    DocumentBuilderFactory factory = newDocumentBuilderFactory();
    DocumentBuilder xmlBuilder = null;
    Node node = null;
    try {
      xmlBuilder = factory.newDocumentBuilder();
      Document doc = xmlBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
      node = doc.getDocumentElement();
    } catch (Exception e) {
      Logger.info("getRootNode()" + e);
    }
    return node;
  }

}

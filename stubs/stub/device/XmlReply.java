// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): writes the device's XML replies.
// The app's reader looks for values below the root's children, and counts every child node of a list (text
// included), so groups are written indented (never one bare child) and lists are written with no space
// between their items.
package stub.device;

import java.util.ArrayDeque;
import java.util.Deque;

class XmlReply {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RGW>");
    private final Deque<String> open = new ArrayDeque<String>();
    private boolean inList;

    /** A reply whose only content is the root child login_status. */
    static String loginStatus(String status) {
        return new XmlReply().raw("\n<login_status>" + status + "</login_status>").toString();
    }

    XmlReply open(String tag) {
        indent();
        sb.append('<').append(tag).append('>');
        open.push(tag);
        return this;
    }

    XmlReply close() {
        String tag = open.pop();
        indent();
        sb.append("</").append(tag).append('>');
        return this;
    }

    XmlReply leaf(String tag, Object value) {
        indent();
        sb.append('<').append(tag).append('>').append(escape(String.valueOf(value))).append("</").append(tag).append('>');
        return this;
    }

    /** Opens a list: the items that follow are written with no text between them. */
    XmlReply openList(String tag) {
        indent();
        sb.append('<').append(tag).append('>');
        inList = true;
        return this;
    }

    /** One list item: name/value pairs as its child elements. */
    XmlReply item(String tag, Object... nameValues) {
        sb.append('<').append(tag).append('>');
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            String name = String.valueOf(nameValues[i]);
            sb.append('<').append(name).append('>').append(escape(String.valueOf(nameValues[i + 1])))
                    .append("</").append(name).append('>');
        }
        sb.append("</").append(tag).append('>');
        return this;
    }

    XmlReply closeList(String tag) {
        sb.append("</").append(tag).append('>');
        inList = false;
        return this;
    }

    XmlReply raw(String text) {
        sb.append(text);
        return this;
    }

    private void indent() {
        if (inList) {
            return;
        }
        sb.append('\n');
        for (int i = 0; i <= open.size(); i++) {
            sb.append("  ");
        }
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) {
            close();
        }
        return sb.toString() + "\n</RGW>\n";
    }
}

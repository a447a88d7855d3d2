// Stand-in for the host platform.
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;

public class JDomUtils {
    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static Element getUnNullChildElement(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IllegalArgumentException("missing element " + name + " in " + parent.getName());
        }
        return child;
    }
}

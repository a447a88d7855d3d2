// Stand-in for the host platform.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.StringReader;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomExtUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static String doc2StrGB2312(Document doc) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding("GB2312")).outputString(doc);
    }

    public static Document str2DocGBK(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (Exception e) {
            throw new ReceiptException("not an XML answer: " + e);
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}

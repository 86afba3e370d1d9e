/*
 * Parses a per-ball statistics XML source into a list of StatData by running StatDataHandler on a
 * namespace-aware SAX reader with external entities disabled. A document with no Number elements
 * yields an empty list.
 */
package lottery;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class StatDataParser {
    public static List<StatData> parse(InputSource is) throws IOException, ParserConfigurationException, SAXException {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // Keep external entities from being resolved
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();

        StatDataHandler dh = new StatDataHandler();
        xr.setContentHandler(dh);
        // Parsing is synchronous, so the handler's list is complete once this call returns.
        xr.parse(is);

        return dh.getStats();
    }
}

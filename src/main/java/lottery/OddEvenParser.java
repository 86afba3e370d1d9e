/*
 * Parses an odd-even statistics XML source into a list of OddEvenData by running OddEvenHandler on
 * a namespace-aware SAX reader with external entities switched off.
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

//Main class to parse odd-even statistics data
public class OddEvenParser {
    public static List<OddEvenData> parse(InputSource is) throws IOException, ParserConfigurationException, SAXException {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness makes the reader fill localName, which the handler switches on;
        // without it localName can be empty.
        spf.setNamespaceAware(true);
        // Keep external entities from being resolved
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();

        OddEvenHandler dh = new OddEvenHandler();
        xr.setContentHandler(dh);
        xr.parse(is);

        return dh.getOddEvens();
    }
}

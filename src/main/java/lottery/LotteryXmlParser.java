/*
 * Parses a draw XML document with a namespace-aware SAX reader that has external entities switched
 * off. Every element event goes to a new DrawResultHandler, and the method returns the draws that
 * handler collected. Each call builds its own factory, reader and handler, so parses share no
 * state.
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

/**
 * Parses the draw XML into one LotteryDraw per draw element, through DrawResultHandler.
 */
public class LotteryXmlParser {
    public static List<LotteryDraw> parse(InputSource is) throws IOException, ParserConfigurationException, SAXException {

        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The handler matches local names, which a parser reports only when namespace-aware
        // (Android's parser is by default, the JVM's is not).
        spf.setNamespaceAware(true);
        // Keep external entities from being resolved
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();

        // A fresh handler per call, so draws from an earlier document never reach this result.
        DrawResultHandler dh = new DrawResultHandler();
        xr.setContentHandler(dh);
        xr.parse(is);

        // An empty list when the document has no draw elements.
        return dh.getDraws();
    }
}

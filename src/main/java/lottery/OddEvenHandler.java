/*
 * Builds OddEvenData records from a SAX stream, one per oddeven element. startDocument opens a new
 * list, and startElement creates a record with its id attribute at each oddeven tag and clears the
 * text buffer at every tag. characters collects text only inside a record. endElement stores the
 * trimmed text under the closing tag's name and appends the record at the oddeven end tag.
 */
package lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//Handler class to read odd-even statistics parameters and store them into a list of data class objects
public class OddEvenHandler extends DefaultHandler {
    private List<OddEvenData> oddEvens;
    private OddEvenData current;

    private final StringBuilder text = new StringBuilder();

    public OddEvenHandler() {
    }

    List<OddEvenData> getOddEvens() {
        return oddEvens;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        String value = text.toString().trim();

        switch (localName) {
            case "comb": current.setComb(value); break;
            case "stat_prop" : current.setStatProp(value); break;
            case "stat_draws" : current.setStatDraws(value); break;
            case "actual_draws" : current.setActualDraws(value); break;
            case "lastoccur": current.setLastOccur(value); break;
            case "oddeven" :
                if (current != null) {
                    oddEvens.add(current);
                    current = null;
                }
        }
    }

    @Override
    public void startDocument() { oddEvens = new ArrayList<>(); }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if ("oddeven".equals(localName)) {
            current = new OddEvenData();
            // A missing or non-numeric id attribute makes Integer.valueOf throw
            // NumberFormatException, which ends the parse.
            current.setId(Integer.valueOf(attributes.getValue("id")));
        }
        text.setLength(0);
    }
}

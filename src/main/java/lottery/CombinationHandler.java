/*
 * SAX callbacks that build the Combination list. startDocument creates the list, and startElement
 * opens a record and clears the text buffer. characters collects text, and endElement assigns the
 * trimmed text to the field named by the closing tag. getCombinations returns null before a parse
 * has started.
 */
package lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The record element is "Combination", matched case-sensitively, with the child elements label,
 * numbers and flags.
 */
public class CombinationHandler extends DefaultHandler {
    private List<Combination> records;
    private Combination current;

    private final StringBuilder text = new StringBuilder();

    public CombinationHandler() {
    }

    List<Combination> getCombinations() {
        return records;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Buffers text only inside a Combination record.
        if (current != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        // The buffer was cleared at the last opening tag, so value is the text since then; <label>
        // Six </label> gives Six.
        String value = text.toString().trim();

        switch (localName) {
            case "label": current.setLabel(value); break;
            case "numbers": current.setNumbers(value); break;
            case "flags": current.setFlags(value); break;
            // A closing Combination tag stores the record and clears current.
            case "Combination":
                if (current != null) {
                    records.add(current);
                    current = null;
                }
        }
    }

    @Override
    public void startDocument() {
        records = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if ("Combination".equals(localName)) {
            current = new Combination();
            // A missing or non-numeric id attribute makes Integer.valueOf throw
            // NumberFormatException, which ends the parse.
            current.setId(Integer.valueOf(attributes.getValue("id")));
        }
        // Cleared at every opening tag, so whitespace between child elements does not leak into
        // the next value.
        text.setLength(0);
    }

}

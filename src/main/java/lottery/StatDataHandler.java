/*
 * Builds StatData records from a SAX stream, one per Number element. startDocument opens a new
 * list, and startElement creates a record with its id attribute at each Number tag and clears the
 * text buffer at every tag. characters keeps text only inside a record. endElement files the
 * trimmed text by the closing tag's name and appends the record at the Number end tag.
 */
package lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class StatDataHandler extends DefaultHandler {
    private List<StatData> records;
    private StatData current;

    private final StringBuilder text = new StringBuilder();

    public StatDataHandler() {
    }

    List<StatData> getStats() {
        return records;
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
            case "no": current.setBallNo(value); break;
            case "open" : current.setOpen(value); break;
            case "unopen" : current.setUnopen(value); break;
            case "hotopen" : current.setHotOpen(value); break;
            case "hotunopen" : current.setHotUnopen(value); break;
            case "coolopen": current.setCoolOpen(value); break;
            case "coolunopen": current.setCoolUnopen(value); break;
            // Matching is case-sensitive: the record tag is Number, while the field tags are
            // lower-case.
            case "Number" :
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

        if ("Number".equals(localName)) {
            current = new StatData();
            current.setId(Integer.valueOf(attributes.getValue("id")));
        }
        text.setLength(0);
    }

}

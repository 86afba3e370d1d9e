/*
 * Turns a SAX stream of lottery draw results into a list of LotteryDraw objects. startDocument
 * opens a fresh list, and startElement starts a draw at each draw tag and clears the text buffer
 * at every tag. characters gathers text only while a draw is open. endElement files the trimmed
 * text under the closing tag's name and appends the draw at its end tag.
 */
package lottery;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX content handler that collects one LotteryDraw per draw element. Field elements are matched by
 * local name and only make sense inside a draw, where current is set.
 */
public class DrawResultHandler extends DefaultHandler {
    /**
     * Created in startDocument, so it is null before any parse and a new list for each document.
     */
    private List<LotteryDraw> draws;
    /**
     * Null outside a draw element, which is what gates text collection in characters.
     */
    private LotteryDraw current;

    private final StringBuilder text = new StringBuilder();

    public DrawResultHandler() {
    }

    List<LotteryDraw> getDraws() {
        return draws;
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
            case "machine" : current.setMachine(value); break;
            case "draw_date" : current.setDrawDate(value); break;
            case "ballset" : current.setBallSet(value); break;
            // The pattern strips leading zeros but keeps one for an all-zero value: "07" becomes
            // "7", while for "00" the lookahead stops the match short of the end, leaving "0".
            case "no1": current.setNo1(value.replaceFirst("^0+(?!$)","")); break;
            case "no2": current.setNo2(value.replaceFirst("^0+(?!$)","")); break;
            case "no3": current.setNo3(value.replaceFirst("^0+(?!$)","")); break;
            case "no4": current.setNo4(value.replaceFirst("^0+(?!$)","")); break;
            case "no5": current.setNo5(value.replaceFirst("^0+(?!$)","")); break;
            case "no6": current.setNo6(value.replaceFirst("^0+(?!$)","")); break;
            case "winner1": current.setWinner1(value); break;
            case "winner2": current.setWinner2(value); break;
            case "winner3": current.setWinner3(value); break;
            case "winner4": current.setWinner4(value); break;
            case "winner5": current.setWinner5(value); break;
            case "winner6": current.setWinner6(value); break;
            case "prize1": current.setPrize1(value); break;
            case "prize2": current.setPrize2(value); break;
            case "prize3": current.setPrize3(value); break;
            case "prize4": current.setPrize4(value); break;
            case "prize5": current.setPrize5(value); break;
            case "prize6": current.setPrize6(value); break;
            case "sno1": current.setSno1(value.replaceFirst("^0+(?!$)","")); break;
            case "sno2": current.setSno2(value.replaceFirst("^0+(?!$)","")); break;
            case "sno3": current.setSno3(value.replaceFirst("^0+(?!$)","")); break;
            case "sno4": current.setSno4(value.replaceFirst("^0+(?!$)","")); break;
            case "sno5": current.setSno5(value.replaceFirst("^0+(?!$)","")); break;
            case "sno6": current.setSno6(value.replaceFirst("^0+(?!$)","")); break;
            case "spec": current.setSpec(value.replaceFirst("^0+(?!$)","")); break;
            case "updated": current.setUpdated(value); break;
            // The null check keeps a stray closing draw tag from adding null; element names with
            // no case fall through the switch and are ignored.
            case "draw" :
                if (current != null) {
                    draws.add(current);
                    current = null;
                }
        }
    }

    @Override
    public void startDocument() {
        draws = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        if ("draw".equals(localName)) {
            current = new LotteryDraw();
        }
        // Clearing on every start tag means each field's end tag sees only its own text, not the
        // text of earlier siblings.
        text.setLength(0);
    }

}

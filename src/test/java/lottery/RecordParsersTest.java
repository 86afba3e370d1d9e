/*
 * Runs StatDataParser, OddEvenParser and CombinationParser on small documents held in strings.
 * Each parse test checks that every child element lands in its matching getter and that whitespace
 * between records adds no entries. Each reject test expects the exception to leave the parse
 * rather than be caught. Field values are joined with spaces so one assertion covers a whole
 * record.
 */
package lottery;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The statistics, odd/even and combination parsers: a record with its fields, and a record whose
 * id attribute is missing, which ends the parse with NumberFormatException.
 */
public class RecordParsersTest {
    /**
     * Wraps the text in a StringReader, so no file or network is involved.
     */
    private static InputSource xml(String s) {
        return new InputSource(new StringReader(s));
    }

    @Test
    public void statDataParserReadsEachNumber() throws Exception {
        List<StatData> stats = StatDataParser.parse(xml("<Stats>\n <Number id=\"1\"><no>7</no>"
                + "<open>10</open><unopen>2</unopen><hotopen>3</hotopen><hotunopen>4</hotunopen>"
                + "<coolopen>5</coolopen><coolunopen>6</coolunopen></Number>\n</Stats>"));

        // The newline and spaces around the record add no entry.
        assertEquals(1, stats.size());
        StatData s = stats.get(0);
        assertEquals("7 10 2 3 4 5 6", String.join(" ", s.getBallNo(), s.getOpen(), s.getUnopen(),
                s.getHotOpen(), s.getHotUnopen(), s.getCoolOpen(), s.getCoolUnopen()));
    }

    @Test(expected = NumberFormatException.class)
    public void statDataParserRejectsMissingId() throws Exception {
        // A record without an id is enough; no later field is needed to end the parse.
        StatDataParser.parse(xml("<Stats><Number><no>7</no></Number></Stats>"));
    }

    @Test
    public void oddEvenParserReadsEachRecord() throws Exception {
        List<OddEvenData> rows = OddEvenParser.parse(xml("<OddEvens>\n <oddeven id=\"2\"><comb>3-3</comb>"
                + "<stat_prop>33%</stat_prop><stat_draws>100</stat_draws><actual_draws>98</actual_draws>"
                + "<lastoccur>2024-05-04</lastoccur></oddeven>\n</OddEvens>"));

        assertEquals(1, rows.size());
        OddEvenData o = rows.get(0);
        assertEquals("3-3 33% 100 98 2024-05-04", String.join(" ", o.getComb(), o.getStatProp(),
                o.getStatDraws(), o.getActualDraws(), o.getLastOccur()));
    }

    @Test(expected = NumberFormatException.class)
    public void oddEvenParserRejectsMissingId() throws Exception {
        OddEvenParser.parse(xml("<OddEvens><oddeven><comb>3-3</comb></oddeven></OddEvens>"));
    }

    @Test
    public void combinationParserReadsEachCombination() throws Exception {
        List<Combination> combinations = CombinationParser.parse(xml("<Combinations>\n"
                + " <Combination id=\"1\"><label>1 &amp; 2</label><numbers>1|2#3|4</numbers>"
                + "<flags>0#1</flags></Combination>\n"
                + " <Combination id=\"2\"><label>5</label><numbers>5|6</numbers><flags>1</flags></Combination>\n"
                + "</Combinations>"));

        assertEquals(2, combinations.size());
        Combination c = combinations.get(0);
        // The &amp; entity arrives decoded as a plain ampersand.
        assertEquals("1 & 2", c.getLabel());
        // The separators in numbers and flags are kept as raw text, not split.
        assertEquals("1|2#3|4", c.getNumbers());
        assertEquals("0#1", c.getFlags());
        // The second record's fields are its own, none carried over from the first.
        assertEquals("5|6", combinations.get(1).getNumbers());
    }

    @Test(expected = NumberFormatException.class)
    public void combinationParserRejectsMissingId() throws Exception {
        CombinationParser.parse(xml("<Combinations><Combination><label>x</label></Combination></Combinations>"));
    }
}

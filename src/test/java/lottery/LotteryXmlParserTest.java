/*
 * Feeds small draw documents through LotteryXmlParser and checks how elements map to LotteryDraw
 * fields. One draw element is built once and reused, wrapped in a root element because an XML
 * document has a single root. Ball values carry leading zeros to check that they are stripped
 * without emptying a lone zero or losing inner zeros.
 */
package lottery;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.xml.sax.InputSource;

public class LotteryXmlParserTest {
    /**
     * Holds every field the handler maps, with ball values such as 07, 00, 034 and 01 written with
     * leading zeros.
     */
    private static final String DRAW = "<draw>\n"
            + "  <draw_date>2024-05-04</draw_date><ballset>3</ballset><machine>Arthur</machine>\n"
            + "  <no1>07</no1><no2>00</no2><no3>12</no3><no4>23</no4><no5>034</no5><no6>59</no6>\n"
            + "  <spec>05</spec>\n"
            + "  <sno1>01</sno1><sno2>2</sno2><sno3>30</sno3><sno4>0</sno4><sno5>45</sno5><sno6>58</sno6>\n"
            + "  <winner1>1</winner1><winner2>2</winner2><winner3>3</winner3>"
            + "<winner4>4</winner4><winner5>5</winner5><winner6>6</winner6>\n"
            + "  <prize1>£1</prize1><prize2>£2</prize2><prize3>£3</prize3>"
            + "<prize4>£4</prize4><prize5>£5</prize5><prize6>£6</prize6>\n"
            + "  <updated>1</updated>\n"
            + "</draw>";

    private static List<LotteryDraw> parse(String xml) throws Exception {
        return LotteryXmlParser.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void mapsEveryElementAndStripsLeadingZerosOfBalls() throws Exception {
        LotteryDraw d = parse("<draws>" + DRAW + "</draws>").get(0);

        assertEquals("2024-05-04", d.getDate());
        assertEquals("3", d.getSetNumber());
        assertEquals("Arthur", d.getMachineNumber());
        // The draw status comes from the updated element.
        assertEquals("1", d.getDrawStatus());
        // "07" loses its zero, a lone "00" stays "0", and zeros inside a number stay.
        assertEquals("7 0 12 23 34 59", String.join(" ", d.getMainBall1(), d.getMainBall2(),
                d.getMainBall3(), d.getMainBall4(), d.getMainBall5(), d.getMainBall6()));
        // The extra ball's 05 is stripped as well.
        assertEquals("5", d.getExtraBall());
        assertEquals("1 2 30 0 45 58", String.join(" ", d.getSecondBall1(), d.getSecondBall2(),
                d.getSecondBall3(), d.getSecondBall4(), d.getSecondBall5(), d.getSecondBall6()));
        // Winner counts and prize amounts are kept as written, currency sign included.
        assertEquals("1 2 3 4 5 6", String.join(" ", d.getFirstPrizeWinners(), d.getSecondPrizeWinners(),
                d.getThirdPrizeWinners(), d.getFourthPrizeWinners(), d.getFifthPrizeWinners(),
                d.getSixthPrizeWinners()));
        assertEquals("£1 £2 £3 £4 £5 £6", String.join(" ", d.getFirstPrizeAmount(), d.getSecondPrizeAmount(),
                d.getThirdPrizeAmount(), d.getFourthPrizeAmount(), d.getFifthPrizeAmount(),
                d.getSixthPrizeAmount()));
    }

    @Test
    public void dropsTextBetweenRecordsAndKeepsTheirOrder() throws Exception {
        // Text before, between and after the draw elements must not become part of a record.
        List<LotteryDraw> draws = parse("<draws>before" + DRAW + "between"
                + DRAW.replace("2024-05-04", "2024-05-08") + "after</draws>");

        assertEquals(2, draws.size());
        assertEquals("2024-05-04", draws.get(0).getDate());
        assertEquals("2024-05-08", draws.get(1).getDate());
        // The second record is mapped as fully as the first, its leading zero stripped too.
        assertEquals("7", draws.get(1).getMainBall1());
    }
}

/*
 * A value holder for one draw, filled through package-private setters while parsing and read
 * through getters whose names differ from the fields. Every field starts null and stays null when
 * its element is absent.
 */
package lottery;

/**
 * One draw as read from the draw XML by DrawResultHandler. Every value is the element's text as
 * read (balls without leading zeros); each getter reads the field named after its element.
 */
public class LotteryDraw {
    /**
     * Read by getMachineNumber, getDate and getSetNumber.
     */
    private String machine, drawDate, ballSet;
    /**
     * The main balls in draw order, read by getMainBall1 to getMainBall6.
     */
    private String no1, no2, no3, no4, no5, no6;
    /**
     * winnerN and prizeN belong to the same tier N; the first tier is read by getFirstPrizeWinners
     * and getFirstPrizeAmount.
     */
    private String winner1, winner2, winner3, winner4, winner5, winner6;
    private String prize1, prize2, prize3, prize4, prize5, prize6;
    /**
     * Read by getSecondBall1 to getSecondBall6, in the same order as the main balls.
     */
    private String sno1, sno2, sno3, sno4, sno5, sno6;
    // Element "spec" is the extra ball; "updated" is the draw status, "0" while the prizes
    // are not yet known.
    private String spec, updated;

    /**
     * Package-private: only the handler creates draws, while parsing.
     */
    LotteryDraw() {
    }

    public String getDate() {
        return drawDate;
    }

    public String getSetNumber() {
        return ballSet;
    }

    public String getMachineNumber() {
        return machine;
    }

    public String getDrawStatus() {
        return updated;
    }

    /**
     * Ball numbers are strings, so comparing them as text puts "10" before "9".
     */
    public String getMainBall1() {
        return no1;
    }

    public String getMainBall2() {
        return no2;
    }

    public String getMainBall3() {
        return no3;
    }

    public String getMainBall4() {
        return no4;
    }

    public String getMainBall5() {
        return no5;
    }

    public String getMainBall6() {
        return no6;
    }

    /**
     * Returns spec, the extra ball, which is kept apart from the six main balls.
     */
    public String getExtraBall() {
        return spec;
    }

    public String getSecondBall1() {
        return sno1;
    }

    public String getSecondBall2() {
        return sno2;
    }

    public String getSecondBall3() {
        return sno3;
    }

    public String getSecondBall4() {
        return sno4;
    }

    public String getSecondBall5() {
        return sno5;
    }

    public String getSecondBall6() {
        return sno6;
    }

    /**
     * Winner counts and amounts stay text, so any separators or currency signs in the XML are kept
     * as they are.
     */
    public String getFirstPrizeWinners() {
        return winner1;
    }

    public String getFirstPrizeAmount() {
        return prize1;
    }

    public String getSecondPrizeWinners() {
        return winner2;
    }

    public String getSecondPrizeAmount() {
        return prize2;
    }

    public String getThirdPrizeWinners() {
        return winner3;
    }

    public String getThirdPrizeAmount() {
        return prize3;
    }

    public String getFourthPrizeWinners() {
        return winner4;
    }

    public String getFourthPrizeAmount() {
        return prize4;
    }

    public String getFifthPrizeWinners() {
        return winner5;
    }

    public String getFifthPrizeAmount() {
        return prize5;
    }

    public String getSixthPrizeWinners() {
        return winner6;
    }

    public String getSixthPrizeAmount() {
        return prize6;
    }

    /**
     * Setters are named after the elements and fields, getters after what the values mean, so a
     * new element needs a field, a setter, a getter and a matching case in the handler.
     */
    void setMachine(String machine) {
        this.machine = machine;
    }

    void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    void setBallSet(String ballSet) {
        this.ballSet = ballSet;
    }

    void setNo1(String no1) {
        this.no1 = no1;
    }

    void setNo2(String no2) {
        this.no2 = no2;
    }

    void setNo3(String no3) {
        this.no3 = no3;
    }

    void setNo4(String no4) {
        this.no4 = no4;
    }

    void setNo5(String no5) {
        this.no5 = no5;
    }

    void setNo6(String no6) {
        this.no6 = no6;
    }

    void setWinner1(String winner1) {
        this.winner1 = winner1;
    }

    void setWinner2(String winner2) {
        this.winner2 = winner2;
    }

    void setWinner3(String winner3) {
        this.winner3 = winner3;
    }

    void setWinner4(String winner4) {
        this.winner4 = winner4;
    }

    void setWinner5(String winner5) {
        this.winner5 = winner5;
    }

    void setWinner6(String winner6) {
        this.winner6 = winner6;
    }

    void setPrize1(String prize1) {
        this.prize1 = prize1;
    }

    void setPrize2(String prize2) {
        this.prize2 = prize2;
    }

    void setPrize3(String prize3) {
        this.prize3 = prize3;
    }

    void setPrize4(String prize4) {
        this.prize4 = prize4;
    }

    void setPrize5(String prize5) {
        this.prize5 = prize5;
    }

    void setPrize6(String prize6) {
        this.prize6 = prize6;
    }

    void setSno1(String sno1) {
        this.sno1 = sno1;
    }

    void setSno2(String sno2) {
        this.sno2 = sno2;
    }

    void setSno3(String sno3) {
        this.sno3 = sno3;
    }

    void setSno4(String sno4) {
        this.sno4 = sno4;
    }

    void setSno5(String sno5) {
        this.sno5 = sno5;
    }

    void setSno6(String sno6) {
        this.sno6 = sno6;
    }

    void setSpec(String spec) {
        this.spec = spec;
    }

    void setUpdated(String updated) {
        this.updated = updated;
    }
}

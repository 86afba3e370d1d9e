/*
 * Holds one per-ball statistics record as StatDataHandler fills it: a numeric id from the Number
 * element's id attribute, the ball number, and six values for open, unopen and their hot and cool
 * variants, all kept as trimmed XML text. Getters are public, while setters other than setId are
 * package-private, so records are filled only within this package.
 */
package lottery;

public class StatData {
    /**
     * Has no getter; it appears only in toString.
     */
    private Integer id;
    private String ballNo;
    private String open;
    private String unopen;
    private String hotOpen;
    private String hotUnopen;
    private String coolOpen;
    private String coolUnopen;

    StatData() {
    }

    public String getBallNo() {
        return ballNo;
    }

    public String getCoolOpen() {
        return coolOpen;
    }

    public String getCoolUnopen() {
        return coolUnopen;
    }

    public String getHotOpen() {
        return hotOpen;
    }

    public String getHotUnopen() {
        return hotUnopen;
    }

    public String getOpen() {
        return open;
    }

    public String getUnopen() {
        return unopen;
    }

    void setBallNo(String ballNo) {
        this.ballNo = ballNo;
    }

    void setCoolOpen(String coolOpen) {
        this.coolOpen = coolOpen;
    }

    void setCoolUnopen(String coolUnopen) {
        this.coolUnopen = coolUnopen;
    }

    void setHotOpen(String hotOpen) {
        this.hotOpen = hotOpen;
    }

    void setHotUnopen(String hotUnopen) {
        this.hotUnopen = hotUnopen;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    void setOpen(String open) {
        this.open = open;
    }

    void setUnopen(String unopen) {
        this.unopen = unopen;
    }

    @Override
    public String toString() {
        // Labels are lower-case, such as ballno and hotopen, rather than the field names.
        return "StatData{" +
                "id=" + id +
                ", ballno='" + ballNo + '\'' +
                ", open='" + open + '\'' +
                ", unopen='" + unopen + '\'' +
                ", hotopen='" + hotOpen + '\'' +
                ", hotunopen='" + hotUnopen + '\'' +
                ", coolopen='" + coolOpen + '\'' +
                ", coolunopen='" + coolUnopen + '\'' +
                '}';
    }
}

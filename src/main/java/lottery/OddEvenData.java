/*
 * Holds one odd-even statistics record as OddEvenHandler fills it: a numeric id from the element's
 * id attribute and five text values copied from child elements. Getters are public, but setters
 * other than setId are package-private, so only code in this package fills a record.
 */
package lottery;

//A simple data class to store odd-even combinations and related information
public class OddEvenData {
    /**
     * Has no getter; it is visible only through toString.
     */
    private Integer id;
    private String comb;
    private String statProp;
    private String statDraws;
    private String actualDraws;
    private String lastOccur;

    OddEvenData() {
    }

    public String getActualDraws() {
        return actualDraws;
    }

    public String getComb() {
        return comb;
    }

    public String getLastOccur() {
        return lastOccur;
    }

    public String getStatDraws() {
        return statDraws;
    }

    public String getStatProp() {
        return statProp;
    }

    void setActualDraws(String actualDraws) {
        this.actualDraws = actualDraws;
    }

    void setComb(String comb) {
        this.comb = comb;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    void setLastOccur(String lastOccur) {
        this.lastOccur = lastOccur;
    }

    void setStatDraws(String statDraws) {
        this.statDraws = statDraws;
    }

    void setStatProp(String statProp) {
        this.statProp = statProp;
    }

    /**
     * Labels follow the XML element names, such as stat_prop and lastoccur, rather than the field
     * names.
     */
    @Override
    public String toString() {
        return "OddEvenData{" +
                "id=" + id +
                ", comb='" + comb + '\'' +
                ", stat_prop='" + statProp + '\'' +
                ", stat_draws='" + statDraws + '\'' +
                ", actual_draws='" + actualDraws + '\'' +
                ", lastoccur='" + lastOccur + '\'' +
                '}';
    }
}

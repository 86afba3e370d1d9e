/*
 * A plain holder that CombinationHandler fills while parsing and callers read through the getters.
 * numbers and flags are not split here.
 */
package lottery;

/**
 * One pair combination as read from the combination XML. Every field except id stays as raw text:
 * numbers is "a|b#c|d#..." and flags is "0#1#...", one entry per pair.
 */
public class Combination {
    private Integer id;
    private String label;
    private String numbers;
    private String flags;

    /**
     * Package-private, so only the handler creates instances during parsing.
     */
    Combination() {
    }

    public String getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public String getNumbers() {
        return numbers;
    }

    /**
     * Setters other than setId are package-private, so only code in the lottery package sets these
     * values.
     */
    void setFlags(String flags) {
        this.flags = flags;
    }

    /**
     * Its value comes from the id attribute of the Combination element.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}

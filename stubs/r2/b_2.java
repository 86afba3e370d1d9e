// Stand-in for the ad service's RewardItem (r2.b_2): a() type, b() amount.
package r2;

public class b_2 {
    private final String type;
    private final int amount;

    public b_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}

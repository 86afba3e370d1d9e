/*
 * Supplies Sequence values from getRandom, which is asked again for every value; values cover the
 * whole int range.
 */
package app.util;

import java.util.Random;

/**
 * A Sequence whose values come from a java.util.Random that the subclass supplies.
 */
public abstract class RandomSource extends Sequence {
    public abstract Random getRandom();

    @Override
    public int nextValue() {
        return getRandom().nextInt();
    }
}

/*
 * Checks that the default Sequence is one ThreadLocalRandomSource giving varying values, and that
 * such a source keeps one Random per thread.
 */
package app.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class SequenceTest {
    @Test
    public void defaultDrawsVaryingValuesFromTheOneSharedSource() {
        assertTrue(Sequence.getDefault() instanceof ThreadLocalRandomSource);
        assertSame(Sequence.getDefault(), Sequence.getDefault());

        Set<Integer> values = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            values.add(Sequence.DEFAULT.nextValue());
            values.add(Sequence.getDefault().nextValue());
        }
        // Forty draws with more than 30 distinct values rule out a fixed or repeating result.
        assertTrue(values.size() > 30);
    }

    @Test
    public void threadLocalRandomSourceGivesEachThreadItsOwnRandom() throws Exception {
        ThreadLocalRandomSource source = new ThreadLocalRandomSource();
        Random mine = source.getRandom();
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        // join makes the other thread's Random visible before it is compared.
        thread.join();

        // The same thread gets the same Random on each call, and another thread gets a different
        // one.
        assertSame(mine, source.getRandom());
        assertNotSame(mine, other.get());
    }
}

/*
 * Extends ThreadLocal, so callers share one object while each thread draws from its own generator.
 */
package app.util;

import java.util.Random;

/**
 * Gives each thread its own Random, created on that thread's first get().
 */
public final class ThreadLocalStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}

/*
 * Hands out the Random held by a storage object, and throws rather than returning if that storage
 * yields null.
 */
package app.util;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSource {
    private final ThreadLocalStorage storage = new ThreadLocalStorage();

    @Override
    public Random getRandom() {
        Random implStorage = storage.get();
        Intrinsics.checkNotNullExpressionValue(implStorage, "implStorage.get()");
        return implStorage;
    }
}

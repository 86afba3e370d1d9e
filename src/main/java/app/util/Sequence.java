/*
 * An abstract source of int values whose nested default implementation forwards every nextValue
 * call to one shared instance, fixed once when the class initializes and returned by getDefault.
 */
package app.util;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Sequence {
    public static final DefaultSequence DEFAULT = new DefaultSequence(null);
    private static final Sequence source = g7.b_2.a.b();

    public static final Sequence getDefault() {
        return source;
    }

    public static final class DefaultSequence extends Sequence implements Serializable {

        @Override
        public int nextValue() {
            // Holds no state of its own, so every DefaultSequence, DEFAULT included, draws from
            // the same shared instance.
            return getDefault().nextValue();
        }

        private DefaultSequence() {

        }

        public DefaultSequence(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public abstract int nextValue();
}

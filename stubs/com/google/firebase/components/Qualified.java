// Stand-in for Firebase components' Qualified: a component type, optionally under a qualifier
// annotation (Blocking executor, say).
package com.google.firebase.components;

import java.lang.annotation.Annotation;

/**
 * No equals or hashCode here, unlike Firebase's Qualified, so two instances with the same type and
 * qualifier compare unequal.
 */
public final class Qualified<T> {
    final Class<? extends Annotation> qualifier;
    final Class<T> type;

    private Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static <T> Qualified<T> of(Class<? extends Annotation> qualifier, Class<T> type) {
        return new Qualified<>(qualifier, type);
    }

    static <T> Qualified<T> unqualified(Class<T> type) {
        return new Qualified<>(null, type);
    }
}

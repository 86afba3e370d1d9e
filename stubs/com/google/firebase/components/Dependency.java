// Stand-in for Firebase components' Dependency: what a component needs from the container, as one
// instance, the set of all instances, or a provider.
package com.google.firebase.components;

public final class Dependency {
    final Qualified<?> anchor;
    final boolean set;
    final boolean provider;

    private Dependency(Qualified<?> anchor, boolean set, boolean provider) {
        this.anchor = anchor;
        this.set = set;
        this.provider = provider;
    }

    public static Dependency required(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), false, false);
    }

    public static Dependency requiredQualified(Qualified<?> qualified) {
        return new Dependency(qualified, false, false);
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), true, false);
    }

    public static Dependency requiredProvider(Class<?> type) {
        return new Dependency(Qualified.unqualified(type), false, true);
    }
}

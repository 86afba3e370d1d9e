// Stand-in for Firebase components' ComponentContainer: what a component factory reads its
// dependencies from.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> T getQualified(Qualified<T> qualified);

    <T> Set<T> setOf(Class<T> type);

    <T> Provider<T> getProvider(Class<T> type);
}

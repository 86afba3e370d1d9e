// Stand-in for Firebase components' Component: the types an instance is registered under, the
// dependencies it needs, and the factory that builds it from a container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Component<T> {
    final List<Class<? super T>> types;
    final List<Dependency> dependencies;
    final Factory<T> factory;

    private Component(List<Class<? super T>> types, List<Dependency> dependencies, Factory<T> factory) {
        this.types = types;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public interface Factory<T> {
        T create(ComponentContainer container);
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> type, Class<? super T>... moreTypes) {
        return new Builder<>(type, moreTypes);
    }

    public static final class Builder<T> {
        private final List<Class<? super T>> types = new ArrayList<>();
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> type, Class<? super T>[] moreTypes) {
            types.add(type);
            types.addAll(Arrays.asList(moreTypes));
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * No checks here: a null factory, or a dependency on one of the component's own types,
         * passes, where Firebase's builder throws.
         */
        public Component<T> build() {
            return new Component<>(types, dependencies, factory);
        }
    }
}

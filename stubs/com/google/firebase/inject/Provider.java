// Stand-in for Firebase's inject.Provider: hands out an instance each time it is asked.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}

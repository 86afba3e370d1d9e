// Stand-in for Firebase's @Blocking qualifier: marks the executor meant for blocking (disk) work.
package com.google.firebase.annotations.concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Blocking {
}

// Stand-in for Crashlytics' CustomKeysAndValues, built with Builder: e int, d float, c boolean,
// f String, b() builds. Values are kept as strings.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomKeysAndValues {
    final Map<String, String> values;

    private CustomKeysAndValues(Map<String, String> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder f(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder e(String key, int value) {
            return f(key, String.valueOf(value));
        }

        public Builder d(String key, float value) {
            return f(key, String.valueOf(value));
        }

        public Builder c(String key, boolean value) {
            return f(key, String.valueOf(value));
        }

        public CustomKeysAndValues b() {
            return new CustomKeysAndValues(new LinkedHashMap<>(values));
        }
    }
}

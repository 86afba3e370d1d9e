// Stand-in for Crashlytics' CustomKeysAndValues, built with Builder. Values are kept as strings.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomKeysAndValues {
    final Map<String, String> values;

    private CustomKeysAndValues(Map<String, String> values) {
        this.values = values;
    }

    /**
     * Unlike the library's builder, this one has no putLong or putDouble.
     */
    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        public Builder putFloat(String key, float value) {
            return putString(key, String.valueOf(value));
        }

        public Builder putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(new LinkedHashMap<>(values));
        }
    }
}

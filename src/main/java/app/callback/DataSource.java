package app.callback;

import w3.i_2;

/**
 * Callers register a Callback, read fetchResult and getLabel.
 */
public interface DataSource {

    void setCallback(Callback callback);
    i_2<String> fetchResult();
    String getLabel();

    /**
     * Declares no methods, so an implementation needs no overrides.
     */
    public interface Callback {
    }

}

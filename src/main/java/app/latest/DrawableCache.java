/*
 * Maps string keys to BitmapDrawable objects in a plain HashMap, with calls to look up, insert,
 * clear and check for emptiness.
 */
package app.latest;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

public class DrawableCache {
  private final HashMap<String, BitmapDrawable> cache = new HashMap<>();

  public void clear() {
    cache.clear();
  }

  /**
   * Returns null for a key that has no entry.
   */
  public BitmapDrawable get(String s) {
    return cache.containsKey(s) ? cache.get(s) : null;
  }

  public boolean isEmpty() {
    return cache.isEmpty();
  }

  public void put(String key, BitmapDrawable value) {
    cache.put(key, value);
  }
}

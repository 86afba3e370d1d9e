/*
 * Contract for turning one bitmap into another and naming that transformation with a key.
 */
package imagefilter;

import android.graphics.Bitmap;

public interface BitmapTransformation {
  Bitmap transform(Bitmap source);
  String getKey();
}

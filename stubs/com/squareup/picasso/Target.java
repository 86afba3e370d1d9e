// Stand-in for Picasso's Target: c = bitmap loaded, a = load failed, b = load about to start.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {

    void c(Bitmap bitmap, Picasso.LoadedFrom from);

    void a(Exception e, Drawable errorDrawable);

    void b(Drawable placeHolderDrawable);
}

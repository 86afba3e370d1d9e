// Stand-in for one of Picasso's cache policies (passed to RequestCreator `g`).
package com.squareup.picasso;

public enum n_2 {
    NO_CACHE, NO_STORE
}

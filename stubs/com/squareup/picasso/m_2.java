// Stand-in for one of Picasso's cache policies (passed to RequestCreator `f`).
package com.squareup.picasso;

public enum m_2 {
    NO_CACHE, NO_STORE
}

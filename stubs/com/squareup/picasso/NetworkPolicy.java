// Stand-in for Picasso's NetworkPolicy.
package com.squareup.picasso;

/**
 * No OFFLINE constant, unlike Picasso.
 */
public enum NetworkPolicy {
    NO_CACHE, NO_STORE
}

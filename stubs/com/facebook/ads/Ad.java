// Stand-in for the Facebook ad SDK (see README): no ad is ever filled.
package com.facebook.ads;

public interface Ad {

    /**
     * Nothing to release, since no ad loads.
     */
    default void destroy() {
    }
}

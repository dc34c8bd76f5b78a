// Stand-in for the Facebook ad SDK (see README): no ad is ever filled.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

// Stand-in for the Facebook ad SDK (see README): no ad is ever filled.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner view: it takes no room, as no ad is filled.
 */
public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }
}

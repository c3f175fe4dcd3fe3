// Stand-in for the Adjust SDK (an ad-attribution service that is not rebuilt here): hears the attribution when Adjust's server answers.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}

// Stand-in for the Adjust SDK (an ad-attribution service that is not rebuilt here): the attribution that Adjust's server answers.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adid;
    public String clickLabel;
}

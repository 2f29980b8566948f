// Stand-in for the Kuaishou ad SDK, an ad service's client that no registry serves: only what the game calls.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}

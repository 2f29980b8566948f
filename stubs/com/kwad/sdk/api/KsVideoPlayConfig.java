// Stand-in for the Kuaishou ad SDK's play options; the game passes none.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}

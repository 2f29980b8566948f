// Stand-in for the Kuaishou ad SDK's load manager: each load is answered on the main thread with one enabled ad.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
    }
}

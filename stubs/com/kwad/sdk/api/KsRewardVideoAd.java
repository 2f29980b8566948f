// Stand-in for the Kuaishou ad SDK's rewarded video ad: showing it plays it through on the listener that was set.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(int taskType, int currentTaskStatus, String extraA, String extraB, Map<String, Object> extra);

        void onVideoSkipToEnd(long playDuration);

        void onPageDismiss(int reason);

        void onRewardStepVerify(int taskType, int currentTaskStatus, String extraA, String extraB, Map<String, Object> extra);
    }

    protected RewardAdInteractionListener listener;

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing: calls the listener at once in this fixed order, whereas the real SDK shows a
     * video page first.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
        listener.onPageDismiss();
    }
}

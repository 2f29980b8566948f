/*
 * Robolectric tests that drive AdManageQQ_RewardVideo against the stubbed ad SDK and compare, in
 * order, the cc.* scripts the stub bridge logged. Each test first resets the manager's static
 * instance and loading flag and launches a fresh AppActivity. Loads started by show are answered
 * by a post to the main looper, so those tests idle it; the others call listener methods on a new
 * manager directly.
 */
package org.cocos2dx.javascript;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManageQQ_RewardVideoTest {
    private AppActivity activity;

    @Before
    public void start() {
        AdManageQQ_RewardVideo.instance = null;
        AdManageQQ_RewardVideo.setIsLoadingfalse();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Returns the logged scripts in call order, read under the stub bridge's tag.
     */
    private static List<String> js() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void launchedActivityIsTheKeptContext() {
        // Launching a second activity is expected to leave the first one, from start, as the kept
        // context.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(activity, AdManageQQ_RewardVideo.instance.context);
    }

    @Test
    public void showPlaysEachAdAndReportsToJs() {
        AdManageQQ_RewardVideo.show("adrewardcallback");
        // Idling runs the stub's posted load answer, which plays the ad through at once: two
        // scripts per name, 3 then 1.
        shadowOf(getMainLooper()).idle();
        AdManageQQ_RewardVideo.show("searchchipcallback");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("cc.adrewardcallback(3)", "cc.adrewardcallback(1)",
                "cc.searchchipcallback(3)", "cc.searchchipcallback(1)"), js());
        assertFalse(AdManageQQ_RewardVideo.isIsloading());
    }

    @Test
    public void playErrorReachesJs() {
        // Feeds a load result directly, with an ad whose show fails at once, so no looper idle is
        // needed.
        new AdManageQQ_RewardVideo("adjumpcallback").onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd() {
            @Override
            public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
                listener.onVideoPlayError(1, 0);
            }
        }));
        assertEquals(Collections.singletonList("cc.adjumpcallback(2)"), js());
    }

    @Test
    public void unknownNameLoadsNothing() {
        AdManageQQ_RewardVideo.show("nosuchname");
        assertFalse(AdManageQQ_RewardVideo.isIsloading());
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.emptyList(), js());
    }

    @Test
    public void pendingLoadRefusesUntilItTimesOut() throws InterruptedException {
        AdManageQQ_RewardVideo.show("adrewardcallback");
        // The looper is never idled here, so this load stays unanswered and the next show is
        // refused with 2.
        assertTrue(AdManageQQ_RewardVideo.isIsloading());
        AdManageQQ_RewardVideo.show("adjumpcallback");
        // After over five seconds the flag is expected to clear; the next show is still refused
        // with 3, and only the one after sets the flag again.
        Thread.sleep(5100);
        assertFalse(AdManageQQ_RewardVideo.isIsloading());
        AdManageQQ_RewardVideo.show("adjumpcallback");
        AdManageQQ_RewardVideo.show("advideoreborncallback");
        assertTrue(AdManageQQ_RewardVideo.isIsloading());
        assertEquals(Arrays.asList("cc.rewardvideofailcallback(2, \"adjumpcallback\")",
                "cc.rewardvideofailcallback(3, \"adjumpcallback\")"), js());
    }

    @Test
    public void loadErrorClearsLoadingAndReportsTheName() {
        AdManageQQ_RewardVideo.show("equipmentautosellcallback");
        // A separate manager with the same name reports the error, yet the shared flag clears and
        // the name appears in the script.
        new AdManageQQ_RewardVideo("equipmentautosellcallback").onError(40003, "no ad");
        assertFalse(AdManageQQ_RewardVideo.isIsloading());
        assertEquals(Collections.singletonList("cc.rewardvideofailcallback(1, \"equipmentautosellcallback\")"), js());
    }

    @Test
    public void missingOrDisabledAdCallsBackWithoutArgument() {
        // Both a null ad and one reporting itself disabled are expected to give the bare callback,
        // with nothing played.
        new AdManageQQ_RewardVideo("adrewardcallback").onRewardVideoAdLoad(Collections.singletonList(null));
        new AdManageQQ_RewardVideo("adjumpcallback").onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd() {
            @Override
            public boolean isAdEnable() {
                return false;
            }
        }));
        assertEquals(Arrays.asList("cc.adrewardcallback()", "cc.adjumpcallback()"), js());
    }
}

/*
 * Prints, for each comma-separated name in the names property (default adrewardcallback), the
 * loading flag right after show and again after idling the main looper, when the stub answers the
 * load.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's example: plays the engine and the game's JS, calling show for each of -Dnames. */
@RunWith(RobolectricTestRunner.class)
public class ShowExample {
    @Test
    public void run() {
        // Sends the logged bridge scripts to standard output, so they print alongside the flag
        // lines.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String name : System.getProperty("names", "adrewardcallback").split(",")) {
            AdManageQQ_RewardVideo.show(name);
            System.out.println(name + " isIsloading: " + AdManageQQ_RewardVideo.isIsloading());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(name + " isIsloading: " + AdManageQQ_RewardVideo.isIsloading());
        }
    }
}

/*
 * Loads a rewarded video through KsAdSDK when script code calls show, then plays it and reports
 * the outcome to JavaScript through Cocos2dxJavascriptJavaBridge.evalString on the GL thread. init
 * must run first, because every callback casts the singleton's stored context to AppActivity. show
 * sets a shared loading flag with a timestamp, and each request gets its own listener object
 * holding the script callback name. onError or onRewardVideoAdLoad clears the flag, and a loaded
 * ad is handed to a RewardInteractionListener that reports playback events back to the script.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Each instance acts as the load listener for one request and keeps that request's callback name;
 * only the static instance supplies the context.
 */
public class AdManageQQ_RewardVideo implements KsLoadManager.RewardVideoAdListener {

    /**
     * Created by init; its context is used by every callback, including those running on
     * per-request instances.
     */
    static AdManageQQ_RewardVideo instance;
    /**
     * Static state shared by all requests, so only one load can be pending at a time; isloadtime
     * is the start time in ms since epoch, or 0 when idle.
     */
    private static boolean isloading;
    private static long isloadtime;
    /**
     * Load timeout in milliseconds (5000).
     */
    private static long overtime = 1000 * 5;

    Context context;
    private boolean iserror = false;

    private String callbackfuncname = "";

    public AdManageQQ_RewardVideo(String strcallback) {
        callbackfuncname = strcallback;
    }

    /**
     * Maps each recognised script callback name to its own scene id; any other name yields null,
     * and show then returns without loading or notifying the script.
     */
    private static KsScene getKsScene(String callbacks)
    {
        KsScene.Builder builder = null;
        if ("adrewardcallback".equals(callbacks)) {
            builder = new KsScene.Builder(7794000001L);
        }else if ("adjumpcallback".equals(callbacks)) {
            builder = new KsScene.Builder(7794000002L);
        }else if ("equipmentautosellcallback".equals(callbacks)) {
            builder = new KsScene.Builder(7794000003L);
        }else if ("advideoreborncallback".equals(callbacks)) {
            builder = new KsScene.Builder(7794000004L);
        }else if ("searchchipcallback".equals(callbacks)) {
            builder = new KsScene.Builder(7794000005L);
        }
        if(builder != null)
        {
            return builder.build();
        }
        return null;
    }

    /**
     * Later calls are ignored, so the first context passed stays in use; it must be an
     * AppActivity.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new AdManageQQ_RewardVideo("");
        instance.context = context;
    }

    /**
     * Reports the flag only while the current load is younger than overtime. Example: a load
     * started at 10000 and queried at 14000 gives 4000 ≤ 5000, so isloading is returned; a query
     * at 16000 returns false even though the flag stays set until show or a load callback clears
     * it.
     */
    public static boolean  isIsloading(){
        long curt = new Date().getTime();

        long callt = curt - isloadtime;
        Log.i("QQAD", "isIsloading  " + isloadtime + ":"  + callt);

        if(isloadtime != 0 && callt <= overtime) {
            return isloading;
        }
        return false;
    }

    static void setIsLoadingfalse(){
        isloading = false;
        isloadtime = 0;
    }

    public static void show(String callbackName) {
        Log.i("QQAD", "show1 " + callbackName + " " + isloadtime);
        // 检查视频是否已经在加载  加载时间是否小于超时
        if (isloading) {
            long curt = new Date().getTime();
            // A pending load older than 5000 ms is treated as stale: code 3 is sent and the state
            // is reset so the next show can load. A younger load gets code 2 and is left running.
            if( isloadtime != 0 && (curt - isloadtime) >overtime) {
                ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.rewardvideofailcallback(3, \"" + callbackName + "\")");
                    }
                });
                setIsLoadingfalse();
            }
            else{
                ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.rewardvideofailcallback(2, \"" + callbackName + "\")");
                    }
                });
            }
            return;
        }

        KsScene scene = getKsScene(callbackName);
        if(scene == null) return;

        Log.i("QQAD", "show2 " + callbackName);

        // Set before the request so that a show call arriving before onError or
        // onRewardVideoAdLoad sees the pending load.
        isloading = true;
        isloadtime = new Date().getTime();
        // A fresh listener carries this request's callback name into onError and
        // onRewardVideoAdLoad.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new AdManageQQ_RewardVideo(callbackName));
    }

    /**
     * Forwards playback events to cc.<callback>(code) on the GL thread: 1 on page dismiss, 2 on a
     * play error and 3 when the video ends; the other events send nothing.
     */
    private class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener
    {
        String callback;

        public RewardInteractionListener(String value)
        {
            callback = value;
        }
        @Override
        public void onPageDismiss() {
            ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc." + callback + "(" + 1 + ")");
                }
            });
        }

        @Override
        public void onVideoPlayError(int i, int i1) {
            ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc." + callback + "(" + 2 + ")");
                }
            });
        }

        @Override
        public void onVideoPlayEnd() {
            ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc." + callback + "(" + 3 + ")");
                }
            });
        }

        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onRewardVerify() {

        }

        @Override
        public void onRewardVerify(int i, int i1, String s, String s1, Map<String, Object> map) {

        }

        @Override
        public void onVideoSkipToEnd(long l) {

        }

        @Override
        public void onPageDismiss(int i) {

        }

        @Override
        public void onRewardStepVerify(int i, int i1, String s, String s1, Map<String, Object> map) {

        }
    }

    /**
     * Always called on the singleton, with a null config.
     */
    private void showRewardVideoAd(KsVideoPlayConfig cfg, KsRewardVideoAd adobj, String strcallback) {
        // A missing or disabled ad calls the script callback with no argument, unlike the numeric
        // codes that the interaction listener sends.
        if (adobj == null || !adobj.isAdEnable()) {
            ((AppActivity) instance.context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc." + strcallback + "()");
                }
            });
            return;
        }
        adobj.setRewardAdInteractionListener(new RewardInteractionListener(strcallback));

        adobj.showRewardVideoAd((Activity) instance.context, cfg);
    }

    @Override
    public void onError(int i, String s) {
        // The state is cleared so that later show calls are not rejected as pending; code 1 marks
        // a load error.
        AdManageQQ_RewardVideo.setIsLoadingfalse();
        ((AppActivity) instance.context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.rewardvideofailcallback(1, \"" + callbackfuncname + "\")");
            }
        });
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // Only the first ad in the list is shown; a null or empty list takes the same path as a
        // disabled ad.
        AdManageQQ_RewardVideo.setIsLoadingfalse();
        if (list == null || list.size() <= 0) {
            instance.showRewardVideoAd(null, null, callbackfuncname);
            return;
        }

        instance.showRewardVideoAd(null, list.get(0), callbackfuncname);
    }
}

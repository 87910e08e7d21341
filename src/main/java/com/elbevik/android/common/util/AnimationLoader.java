/*
 * Loads one view animation from a resource in the constructor and starts that same Animation
 * instance on whatever view is passed; load returns the loader unchanged and start is another name
 * for playOn.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画资源并在视图上播放
 */
public class AnimationLoader {

    private final Animation animation;

    public AnimationLoader(Context context, int animRes) {
        animation = AnimationUtils.loadAnimation(context, animRes);
    }

    /** 匀速播放 */
    public AnimationLoader useLinearInterpolator() {
        // Replaces the resource's interpolator for every later play, since the one instance is
        // shared.
        animation.setInterpolator(new LinearInterpolator());
        return this;
    }

    public void playOn(View view) {
        view.startAnimation(animation);
    }

    /** 载入后以start播放，与playOn相同 */
    public AnimationLoader load() {
        return this;
    }

    public void start(View view) {
        playOn(view);
    }
}

/*
 * Fluent helper that configures an existing Animation. Each method changes that same instance and
 * returns the builder, and animation() hands it back.
 */
package com.valleria.utilities;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import rx.functions.Action1;

public class AnimationBuilder {

    private Animation animation;

    public AnimationBuilder(Animation animation) {
        this.animation = animation;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        animation.setInterpolator(interpolator);
        return this;
    }

    public AnimationBuilder mediumDuration(Context context) {
        // Durations come from the platform's medium and short animation-time resources.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return this;
    }

    public AnimationBuilder shortDuration(Context context) {
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return this;
    }

    public AnimationBuilder onAnimationEnd(final Action1<Animation> onStop) {
        // setAnimationListener replaces any listener already on the animation, so only the last
        // onAnimationEnd callback runs. Start and repeat events are ignored.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onStop.call(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return this;
    }

    public Animation animation() {
        return animation;
    }
}

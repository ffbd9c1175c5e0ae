/*
 * Image view showing a GPS-error icon that pulses by alternating two animations while the
 * animating flag is true. The end of the enlarge animation starts shrink, and the end of shrink
 * starts enlarge again. show2() makes the view visible, sets the flag and starts the loop with
 * enlarge. hide() clears the flag, hides the view and clears the current animation. A tap shows a
 * long toast about the lost satellite connection.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ru.aldera.hivetaxidriverapp.R;

public final class AnimatedGpsImage extends AppCompatImageView {

    /**
     * Read by both end listeners to decide whether to chain the next animation; only show2() sets
     * it and only hide() clears it.
     */
    private boolean animating = false;

    private final Animation enlargeAnimation;
    private final Animation shrinkAnimation;

    public AnimatedGpsImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each instance loads its own Animation objects, so the listeners attached in init()
        // affect only this view.
        this.enlargeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enlarge);
        this.shrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);
        init();
    }

    public AnimatedGpsImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.enlargeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enlarge);
        this.shrinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink);
        init();
    }

    private void init() {
        setImageResource(R.drawable.fg_ic_gps_error);
        enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animating) {
                    startAnimation(shrinkAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animating) {
                    startAnimation(enlargeAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setOnClickListener(view -> Toast.makeText(getContext(), R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show());
    }

    public void hide() {
        // A view already GONE is left untouched, so repeated hide() calls do nothing.
        if (getVisibility() == GONE) {
            return;
        }
        animating = false;
        setVisibility(GONE);
        clearAnimation();
    }

    public void show2() {
        // Starts the loop only when the view was not VISIBLE, so repeated calls leave a running
        // pulse alone.
        if (getVisibility() == VISIBLE) {
            return;
        }
        animating = true;
        setVisibility(VISIBLE);
        // Clearing first drops any leftover animation, so the loop always begins with enlarge.
        clearAnimation();
        startAnimation(enlargeAnimation);
    }
}

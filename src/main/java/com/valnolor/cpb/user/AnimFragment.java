/*
 * Overlay fragment whose animation cuts a growing transparent circle through a CircleRippleView
 * layer. Meanwhile the logo changes tint, spins, and finally moves and scales onto a target
 * rectangle. The fragment reports the logo's first usable screen position through
 * LayoutReadyListener, and the host then passes the target to setStartRect and calls
 * startAnimation. Animators reach setLoadingColorTint, setFinalMove and setRadius by property
 * name, and the listener set earlier hears when the whole set ends.
 */
package com.valnolor.cpb.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cydarex.commonlib.DensityUtils;
import com.cydarex.jyh.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@NBSInstrumented
public class AnimFragment extends Fragment {
    private RelativeLayout rootLayout;
    private ImageView logoImage;
    private boolean logoLaidOut;
    private RectF startRect = new RectF();
    private RectF logoBounds = new RectF();

    private CircleRippleView circleView;

    private Animator.AnimatorListener animatorListener;
    private LayoutReadyListener layoutListener;
    /**
     * startAnimation sets this to true and nothing here resets it. After that isIdle stays false,
     * so the animation can only be started once.
     */
    private boolean animating = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.main, container, false);
        logoImage = (ImageView) rootLayout.findViewById(R.id.iv_anim_logo);
        circleView = new CircleRippleView(rootLayout.getContext());
        rootLayout.addView(circleView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        logoImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int[] location = new int[2];
                logoImage.getLocationOnScreen(location);
                // A zero x or y counts as not yet placed. The flag limits the bounds capture and
                // the callback to the first layout that qualifies.
                if (!logoLaidOut && location[0] != 0 && location[1] != 0) {
                    logoLaidOut = true;
                    // The bounds are a fixed 60 dp square at the logo's screen position, not its
                    // measured size, so the scale in setFinalMove assumes a 60 dp logo.
                    logoBounds.set(location[0], location[1], location[0] + DensityUtils.dpToPx(60), location[1] + DensityUtils.dpToPx(60));
                    // layoutListener is called without a null check, so setLayoutListener must run
                    // before the logo is laid out.
                    layoutListener.onLayoutReady();
                }
            }
        });
        return rootLayout;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setStartRect(RectF start) {
        startRect.set(start);
    }

    public void startAnimation() {
        ObjectAnimator alphaRootAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

        // ObjectAnimator finds setLoadingColorTint from the property name. ArgbEvaluator blends
        // the two colours channel by channel instead of interpolating them as plain integers.
        ObjectAnimator logoColorAnimator = ObjectAnimator.ofInt(this, "loadingColorTint", 0xFFFFFFFF, 0xFFFF0000);
        logoColorAnimator.setEvaluator(new ArgbEvaluator());

        ObjectAnimator bgRadiusAnimator = ObjectAnimator.ofFloat(circleView, "radius", 0f, 1f);
        bgRadiusAnimator.setDuration(1000);
        bgRadiusAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator logoRotateAnimator = ObjectAnimator.ofFloat(logoImage, "rotation", 0f, 1080f);
        logoRotateAnimator.setDuration(1500);
        logoRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator finalMoveAnimator = ObjectAnimator.ofFloat(this, "finalMove", 0f, 1f);
        finalMoveAnimator.setDuration(500);
        finalMoveAnimator.setInterpolator(new DecelerateInterpolator());

        AnimatorSet bkgAnimator = new AnimatorSet();
        AnimatorSet firstAnimator = new AnimatorSet();
        firstAnimator.playTogether(bgRadiusAnimator, logoColorAnimator);
        // A duration set on the set applies 1000 ms to both children, including the colour
        // animator, which had no duration of its own.
        firstAnimator.setDuration(1000);

        // The background phase lasts 1000 + 500 = 1500 ms, the same as the 1500 ms rotation, so
        // both branches end together.
        bkgAnimator.playSequentially(firstAnimator, finalMoveAnimator);

        // Clearing the background and hiding the static pieces leaves only the ripple layer and
        // the logo visible while the animation runs.
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.findViewById(R.id.loading_page_icon).setVisibility(View.INVISIBLE);
        rootLayout.findViewById(R.id.iv_slogan).setVisibility(View.INVISIBLE);
        rootLayout.findViewById(R.id.tv_copyright).setVisibility(View.INVISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListener);
        animatorSet.playTogether(bkgAnimator, logoRotateAnimator);
        animatorSet.start();
        animating = true;
    }

    public void setLoadingColorTint(int color) {
        logoImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public void setFinalMove(float fraction) {
        // Moves and scales the logo from its own bounds towards the start rect.
        logoImage.setTranslationX((startRect.centerX() - logoBounds.centerX()) * fraction);
        logoImage.setTranslationY((startRect.centerY() - logoBounds.centerY()) * fraction);
        // Example: with startRect 120 px wide, logoBounds 60 px wide and fraction 0.5, the scale
        // is 1 + (2 - 1) * 0.5 = 1.5. At fraction 1 the logo matches the start rect's size
        // exactly.
        logoImage.setScaleX(1f + (startRect.width() / logoBounds.width() - 1f) * fraction);
        logoImage.setScaleY(1f + (startRect.height() / logoBounds.height() - 1f) * fraction);
    }

    public boolean isLogoLaidOut() {
        return logoLaidOut;
    }

    public void setLayoutListener(LayoutReadyListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public boolean isIdle() {
        return !animating;
    }
}

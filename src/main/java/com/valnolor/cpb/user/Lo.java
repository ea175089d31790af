/*
 * Activity that stacks a login fragment under an AnimFragment overlay and runs the overlay's
 * animation once both logos are placed. Each fragment reports its first layout through
 * onLayoutReady. Once both have done so, the login logo's rectangle becomes the animation target.
 * When the animation ends, the AnimatorListener callbacks remove the overlay fragment and hide its
 * container.
 */
package com.valnolor.cpb.user;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cydarex.jyh.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Lo extends AppCompatActivity implements Animator.AnimatorListener, LayoutReadyListener {
    private LoFragment loFragment;
    private AnimFragment animFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lo);

        loFragment = (LoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (loFragment != null) {
            // Fragments restored by the framework only need their listeners set again.
            loFragment.setListener(this);
            animFragment = (AnimFragment) getSupportFragmentManager().findFragmentById(R.id.animHover);
            if (animFragment != null) {
                animFragment.setAnimatorListener(this);
                animFragment.setLayoutListener(this);
            } else {
                // A missing overlay means it was removed before recreation, so its container stays
                // hidden.
                findViewById(R.id.animHover).setVisibility(View.GONE);
            }
            return;
        }
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        loFragment = new LoFragment();
        loFragment.setListener(this);
        tx.add(R.id.content, loFragment);
        animFragment = new AnimFragment();
        animFragment.setAnimatorListener(this);
        animFragment.setLayoutListener(this);
        tx.add(R.id.animHover, animFragment);
        tx.commit();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        removeAnimHover();
    }

    private void removeAnimHover() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.remove(animFragment);
        // commitAllowingStateLoss is used because the animation may end after the activity state
        // is saved, and at that point a plain commit throws IllegalStateException.
        tx.commitAllowingStateLoss();
        // The container is also hidden directly, because the fragment removal is committed
        // asynchronously.
        findViewById(R.id.animHover).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 两个 Fragment 的 logo 都完成布局后才开始动画，且只开始一次
     */
    @Override
    public void onLayoutReady() {
        // Each fragment calls this once, in either order. The first call usually fails the check
        // and the second starts the animation, and isIdle blocks any later start. loFragment is
        // used without a null check, which holds once onCreate has run.
        if (animFragment != null && animFragment.isLogoLaidOut() && loFragment.isLaidOut() && animFragment.isIdle()) {
            // Example: a login logo at (200, 300) with height 120 gives a start rect from 200,300
            // to 320,420, and the overlay logo moves and scales onto it.
            animFragment.setStartRect(loFragment.getLogoRect());
            animFragment.startAnimation();
        }
    }

    /**
     * Login content fragment that records its logo's on-screen square on the first usable layout
     * and reports it to the listener.
     */
    @NBSInstrumented
    public static class LoFragment extends Fragment {

        private ImageView logoImage;
        private RectF logoRect;
        private boolean laidOut;
        private LayoutReadyListener layoutListener;
        private View loginView;

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            loginView = inflater.inflate(R.layout.activity_login, container, false);
            logoImage = (ImageView) loginView.findViewById(R.id.logo_image);
            logoImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int[] location = new int[2];
                    logoImage.getLocationOnScreen(location);
                    int size = logoImage.getHeight();
                    // A height of 0 means the logo is not yet measured. The rectangle uses the
                    // height for both sides, so it treats the logo as square.
                    if (!laidOut && location[0] != 0 && location[1] != 0 && size != 0) {
                        laidOut = true;
                        logoRect = new RectF(location[0], location[1], location[0] + size, location[1] + size);
                        // The listener is called without a null check, so setListener must run
                        // before the first usable layout, as it does in onCreate.
                        layoutListener.onLayoutReady();
                    }
                }
            });
            return loginView;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        public RectF getLogoRect() {
            return logoRect;
        }

        public boolean isLaidOut() {
            return laidOut;
        }

        public void setListener(LayoutReadyListener layoutReadyListener) {
            this.layoutListener = layoutReadyListener;
        }
    }

}

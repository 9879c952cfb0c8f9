/*
 * Flips a ViewAnimator from its displayed child to the next in two 400 ms halves. First the old
 * child turns from 0 to ±90 degrees with SCALE_DOWN, then the new child turns from ∓90 to 0 with
 * SCALE_UP. Map and surface views inside the old child are hidden before the flip. Those in the
 * new child are shown again after 800 ms, when both halves have run. setVisibilityRecursive walks
 * the view tree to find them.
 */
package com.garsalio.enistation.animation;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ViewAnimator;

import com.google.android.gms.maps.MapView;

public final class ViewTransitions {

    /**
     * Imposta la visibilita delle MapView e delle SurfaceView contenute nella view,
     * scendendo ricorsivamente nei ViewGroup
     */
    private static void setVisibilityRecursive(final View view, final int visibility) {
        // A MapView is set as a whole. Because this branch comes first, its own children are not
        // walked, even though it is a ViewGroup.
        if (view instanceof MapView) {
            try {
                view.setVisibility(visibility);
            } catch (Exception e) {
                // ignored
            }
        } else if (view instanceof SurfaceView) {
            try {
                view.setVisibility(visibility);
            } catch (Exception e) {
                // ignored
            }
        } else {
            if (view instanceof ViewGroup) {
                // One try wraps the whole loop, so an exception in any child skips the remaining
                // siblings in that group.
                try {
                    final ViewGroup group = (ViewGroup) view;
                    for (int i = 0, n = group.getChildCount(); i < n; i++) {
                        setVisibilityRecursive(group.getChildAt(i), visibility);
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    /**
     * ViewAnimator che a seconda di flipDirection cambia le due views tramite flipping
     */
    public static void animateFlip(ViewAnimator viewAnimator, int flipDirection) {
        viewAnimator.setEnabled(false);

        final View first = viewAnimator.getCurrentView();
        int firstId = viewAnimator.getDisplayedChild();
        // Wraps to the first child after the last; e.g. with 3 children and child 2 shown,
        // secondId is 0. At least one child is needed, since modulo by zero throws.
        int secondId = (firstId + 1) % viewAnimator.getChildCount();
        final View second = viewAnimator.getChildAt(secondId);
        int usedFlipDirection = flipDirection;
        // On wrap-around the direction is swapped, so returning to the first child turns the other
        // way; e.g. LEFT becomes RIGHT.
        if (secondId < firstId) {
            switch (flipDirection) {
                case FlipDirection.LEFT:
                    usedFlipDirection = FlipDirection.RIGHT;
                    break;
                case FlipDirection.RIGHT:
                    usedFlipDirection = FlipDirection.LEFT;
                    break;
            }
        }
        // Both halves pivot on the centre of the current view; a view not yet laid out has width 0
        // and would pivot at its corner.
        final float centerX = first.getWidth() / 2.0f;
        final float centerY = first.getHeight() / 2.0f;
        // Out half: from getStartScale(), which is 0, to +90 for LEFT or -90 for RIGHT. fillAfter
        // holds the final angle, so the view stays edge-on after the turn.
        Animation animation = new FlipAnimation(FlipDirection.getStartScale(),
            FlipDirection.getStartScale(usedFlipDirection), centerX, centerY,
            ScaleMode.SCALE_DOWN);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());

        AnimationSet outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(animation);

        animation = new FlipAnimation(FlipDirection.getEndScale(usedFlipDirection),
            FlipDirection.getEndScale(), centerX, centerY,
            ScaleMode.SCALE_UP);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        // The in half waits for the out half's 400 ms, so the two views never turn at the same
        // time.
        animation.setStartOffset(400);

        AnimationSet inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(animation);

        viewAnimator.setOutAnimation(outAnimation);
        viewAnimator.setInAnimation(inAnimation);
        // SurfaceView content is drawn on a separate surface that view animations do not
        // transform, so these views are hidden before showNext starts the out half.
        setVisibilityRecursive(first, View.GONE);
        viewAnimator.showNext();
        // 800 ms is the in half's 400 ms offset plus its 400 ms duration, so surfaces reappear
        // once the new view is flat again.
        viewAnimator.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibilityRecursive(second, View.VISIBLE);
            }
        }, 800);
    }
}

/*
 * Rotates a view about the vertical axis through a fixed pivot, moving the angle from fromDegrees
 * to toDegrees. At the same time it scales the view about that pivot by a factor that the chosen
 * ScaleMode derives from a fixed depth and the progress. initialize creates the Camera that
 * applyTransformation uses on each frame, and the Animation framework calls it before drawing.
 */
package com.garsalio.enistation.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * The amount of rotation can be controlled by the {@link android.view.animation.Interpolator}
 * and the duration of the animation by {@link android.view.animation.Animation#setDuration(long)}.
 */
public final class FlipAnimation extends Animation {
    private final float toDegrees;
    private final float fromDegrees;
    /**
     * Set to 0.45 in the constructor and not changed in this class; passed to ScaleMode.apply on
     * every frame.
     */
    private float scaleDepth;

    private Camera camera;
    private final float pivotX;
    private final float pivotY;
    private final ScaleMode scaleMode;

    public FlipAnimation(final float fromDegrees, final float toDegrees, final float pivotX,
                         final float pivotY, final ScaleMode scaleMode) {
        super();
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scaleDepth = 0.45f;
        // A null mode falls back to SCALE_CYCLE, so applyTransformation always has a mode to call.
        this.scaleMode = scaleMode == null ? ScaleMode.SCALE_CYCLE : scaleMode;
    }

    @Override
    public final void initialize(final int width, final int height, final int parentWidth,
                                 final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear in interpolatedTime, which already includes the interpolator's curve; e.g. from 0
        // to 90 at 0.5 gives 45 degrees.
        final float rotationY = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        // save and restore keep this frame's rotation from staying on the Camera, so the next
        // frame starts from an unrotated camera.
        camera.save();
        camera.rotateY(rotationY);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about (pivotX, pivotY) instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        matrix.preScale(scaleMode.apply(scaleDepth, interpolatedTime),
            scaleMode.apply(scaleDepth, interpolatedTime), pivotX, pivotY);
    }
}

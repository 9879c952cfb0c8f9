/*
 * Holds the two flip direction codes and maps each to the angle, in degrees, at which a flipping
 * view starts or ends. Any other code maps to 0, including the 0 the no-argument variants pass.
 */
package com.garsalio.enistation.animation;

/**
 * Constants that indicate the possible flipping directions
 */
public final class FlipDirection {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public static int[] getAll() {
        // Returns a copy, so callers cannot change VALUES.
        return VALUES.clone();
    }

    private static final int[] VALUES = {LEFT, RIGHT};

    protected FlipDirection() {
    }

    /**
     * Returns +90 for LEFT and -90 for RIGHT. getEndScale gives the opposite signs, so a view
     * leaving at +90 is paired with one entering from -90.
     */
    static float getStartScale(int flipDirection) {
        float sceneStartAngle;
        switch (flipDirection) {
            case LEFT:
                sceneStartAngle = 90.0f;
                break;
            case RIGHT:
                sceneStartAngle = -90.0f;
                break;
            default:
                sceneStartAngle = 0.0f;
                break;
        }
        return sceneStartAngle;
    }

    public static float getStartScale() {
        return getStartScale(0);
    }

    static float getEndScale(int flipDirection) {
        float sceneEndAngle;
        switch (flipDirection) {
            case LEFT:
                sceneEndAngle = -90.0f;
                break;
            case RIGHT:
                sceneEndAngle = 90.0f;
                break;
            default:
                sceneEndAngle = 0.0f;
        }
        return sceneEndAngle;
    }

    public static float getEndScale() {
        return getStartScale(0);
    }
}

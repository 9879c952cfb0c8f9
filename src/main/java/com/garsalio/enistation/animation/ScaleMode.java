/*
 * Each constant moves the scale linearly between 1 and depth as time goes from 0 to 1, so a pair
 * of them gives the two halves of a flip.
 */
package com.garsalio.enistation.animation;

/**
 * How a FlipAnimation scales the view while it turns: apply gives the scale factor for a depth
 * (the smallest scale) at an interpolated time from 0 to 1.
 */
public enum ScaleMode {

    /** From depth back to full size, for the incoming half of a flip. */
    SCALE_UP {
        @Override
        public float apply(float depth, float time) {
            return depth + (1f - depth) * time;
        }
    },
    /** From full size down to depth, for the outgoing half of a flip. */
    SCALE_DOWN {
        @Override
        public float apply(float depth, float time) {
            return 1f - (1f - depth) * time;
        }
    },
    /** Down to depth in the first half of the time, back to full size in the second. */
    SCALE_CYCLE {
        @Override
        public float apply(float depth, float time) {
            // Example with depth 0.6: time 0.25 gives 0.8, time 0.5 gives 0.6, and time 0.75 gives
            // 0.8 again.
            return time < 0.5f ? SCALE_DOWN.apply(depth, time * 2f) : SCALE_UP.apply(depth, time * 2f - 1f);
        }
    };

    public abstract float apply(float depth, float time);
}

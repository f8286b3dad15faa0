// Stand-in for the vendor SDK's missing ActiveTrackMission: the subject to track and how to follow it.
package dji.common.mission.activetrack;

import android.graphics.RectF;

/**
 * targetRect frames the subject in the live view, each coordinate from 0 to 1.
 */
public class ActiveTrackMission {
    private final RectF targetRect;
    private final ActiveTrackMode mode;

    public ActiveTrackMission(RectF targetRect, ActiveTrackMode mode) {
        this.targetRect = targetRect;
        this.mode = mode;
    }

    public RectF getTargetRect() {
        return targetRect;
    }

    public ActiveTrackMode getMode() {
        return mode;
    }

    /**
     * True for a rectangle of some size that lies within the view.
     */
    public boolean isValid() {
        return targetRect != null && targetRect.left >= 0 && targetRect.top >= 0 && targetRect.right <= 1
                && targetRect.bottom <= 1 && targetRect.width() > 0 && targetRect.height() > 0;
    }
}

package dji.sdk.mission.timeline;

import android.support.annotation.Nullable;

import dji.common.error.DJIError;

/**
 * Feedback listener interface to receive callbacks for the running status of the associated
 * {@link TimelineElement}s as well as some general errors.
 */
public interface TimelineElementFeedback {

    /**
     * Callback when an element's state starts executing
     *
     * @param element The element being executed
     */
    void onStart(TimelineElement element);

    /**
     * Callback to notify that an error occur during the startup of the element.
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     */
    void onStartWithError(TimelineElement element, DJIError error);

    /**
     * Callback when an element's state pauses.
     *
     * @param element The element being executed
     */
    void onPause(TimelineElement element);

    /**
     * Callback to notify that an error occur when the system tries to pause the element.
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     */
    void onPauseWithError(TimelineElement element, DJIError error);

    /**
     * Callback when an element's state resumes executing
     *
     * @param element The element being executed
     */
    void onResume(TimelineElement element);

    /**
     * Callback to notify that an error occurs when the system tries to resume the timeline element
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     */
    void onResumeWithError(TimelineElement element, DJIError error);

    /**
     * Callback when an element finishes executing.
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     *                Nullable. If it is null, no error occurs.
     */
    void onFinishWithError(TimelineElement element, @Nullable DJIError error);

    /**
     * Callback to notify that an error occurs when the system tries to stop the running.
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     */
    void onStopWithError(TimelineElement element, DJIError error);

    /**
     * Callback to notify that an error occurs when the certain event happens.
     * If error is null, no error occurs.
     *
     * @param element The element being executed
     * @param error   The error occurs retrieving the element.
     */
    void onProgressWithError(TimelineElement element, @Nullable DJIError error);
}

/*
 * Declares callbacks through which a waypoint mission operator reports download, upload and
 * execution progress to a listener.
 */
package dji.sdk.mission.waypoint;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;

public interface WaypointMissionOperatorListener {
    /**
     * The event arguments of the download, execution and upload update callbacks are all annotated
     * non-null.
     */
    void onDownloadUpdate(@NonNull WaypointMissionDownloadEvent waypointMissionDownloadEvent);

    /**
     * The error is annotated nullable, so implementations must handle a null value.
     */
    void onExecutionFinish(@Nullable DJIError error);

    void onExecutionStart();

    void onExecutionUpdate(@NonNull WaypointMissionExecutionEvent waypointMissionExecutionEvent);

    void onUploadUpdate(@NonNull WaypointMissionUploadEvent waypointMissionUploadEvent);
}

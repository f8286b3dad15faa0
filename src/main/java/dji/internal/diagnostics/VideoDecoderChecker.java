/*
 * Reports two video-decoder faults from DataDm368GetPushCheckStatus pushes delivered through the
 * default EventBus. Each push sets both flags, calls notifyListener when either differs from the
 * previous push, and stores them. getDiagnostics turns each set flag into a DJIDiagnostics entry.
 */
package dji.internal.diagnostics;

import dji.internal.util.Util;
import dji.midware.data.model.P3.DataDm368GetPushCheckStatus;
import dji.sdk.base.DJIDiagnostics;
import dji.thirdparty.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoDecoderChecker extends DiagnosticsHandler {
    private boolean encryptionError;
    private boolean lastEncryptionError;
    private boolean connectToDeserializerError;
    private boolean lastConnectToDeserializerError;

    public VideoDecoderChecker(DiagnosisListener listener) {
        super(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    public List<DJIDiagnostics> getDiagnostics() {
       // Null rather than an empty list when Util.getResouce() is null.
       if (Util.getResouce() == null) {
            return null;
        }
        List<DJIDiagnostics> diagnostics = new ArrayList<>();

        if (encryptionError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VideoDecoderEncryptionError.getCode(),
                    Util.getString("dji_check_video_decoder_encrypt_reason"),
                    Util.getString("dji_check_video_decoder_encrypt_solution")));
        }

        if (connectToDeserializerError) {
            diagnostics.add(new DJIDiagnostics(
                    ErrorCode.VideoDecoderConnectToDeserializerError.getCode(),
                    Util.getString("dji_check_video_decoder_deserializer_connection_reason"),
                    Util.getString("dji_check_video_decoder_deserializer_connection_solution")));
        }

        return diagnostics;
    }

    public void onEventBackgroundThread(DataDm368GetPushCheckStatus status){
        // The push carries success bits, so they are negated: getEncryptStatus false means
        // encryptionError true. Because the saved copies start false, a first push with both
        // statuses true produces no notification.
        encryptionError = !status.getEncryptStatus();
        connectToDeserializerError = !status.get68013ConnectStatus();

        if (!areFlagsEqual(
                new boolean[]{
                        encryptionError,
                        connectToDeserializerError
                },
                new boolean[]{
                        lastEncryptionError,
                        lastConnectToDeserializerError
                }
                          )) {
            notifyListener();
        }

        // These two saves can run in either order; what matters is that both come after the
        // comparison.
        lastConnectToDeserializerError = connectToDeserializerError;
        lastEncryptionError = encryptionError;
    }
}

// Stand-in for the vendor SDK's missing DataCameraGetMode packet: holds the camera mode values.
package dji.midware.data.model.P3;

public class DataCameraGetMode {
    public enum MODE {
        TAKEPHOTO(0),
        RECORD(1),
        DOWNLOAD(2);

        private final int value;

        MODE(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}

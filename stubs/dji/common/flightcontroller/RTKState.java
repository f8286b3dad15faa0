// Stand-in for the vendor SDK's missing RTKState: the state the RTK module reports.
package dji.common.flightcontroller;

import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;

/**
 * Unlike the SDK's RTKState, which has getters such as getPositioningSolution(), this stub has no
 * getters, so what the builder sets is kept but cannot be read back.
 */
public class RTKState {
    private final DJIError error;
    private final PositioningSolution positioningSolution;
    private final ReceiverInfo msReceiver1GPSInfo;
    private final ReceiverInfo msReceiver2GPSInfo;
    private final ReceiverInfo bsReceiverGPSInfo;
    private final ReceiverInfo msReceiver1BeiDouInfo;
    private final ReceiverInfo msReceiver2BeiDouInfo;
    private final ReceiverInfo bsReceiverBeiDouInfo;
    private final ReceiverInfo msReceiver1GLONASSInfo;
    private final ReceiverInfo msReceiver2GLONASSInfo;
    private final ReceiverInfo bsReceiverGLONASSInfo;
    private final LocationCoordinate2D msAntenna1Location;
    private final float msAntenna1Altitude;
    private final LocationCoordinate2D bsLocation;
    private final float bsAltitude;
    private final float heading;
    private final boolean isHeadingValid;
    private final boolean isRTKEnabled;

    private RTKState(Builder builder) {
        this.error = builder.error;
        this.positioningSolution = builder.positioningSolution;
        this.msReceiver1GPSInfo = builder.msReceiver1GPSInfo;
        this.msReceiver2GPSInfo = builder.msReceiver2GPSInfo;
        this.bsReceiverGPSInfo = builder.bsReceiverGPSInfo;
        this.msReceiver1BeiDouInfo = builder.msReceiver1BeiDouInfo;
        this.msReceiver2BeiDouInfo = builder.msReceiver2BeiDouInfo;
        this.bsReceiverBeiDouInfo = builder.bsReceiverBeiDouInfo;
        this.msReceiver1GLONASSInfo = builder.msReceiver1GLONASSInfo;
        this.msReceiver2GLONASSInfo = builder.msReceiver2GLONASSInfo;
        this.bsReceiverGLONASSInfo = builder.bsReceiverGLONASSInfo;
        this.msAntenna1Location = builder.msAntenna1Location;
        this.msAntenna1Altitude = builder.msAntenna1Altitude;
        this.bsLocation = builder.bsLocation;
        this.bsAltitude = builder.bsAltitude;
        this.heading = builder.heading;
        this.isHeadingValid = builder.isHeadingValid;
        this.isRTKEnabled = builder.isRTKEnabled;
    }

    public interface Callback {
        void onUpdate(RTKState state);
    }

    public static class Builder {
        private DJIError error;
        private PositioningSolution positioningSolution;
        private ReceiverInfo msReceiver1GPSInfo;
        private ReceiverInfo msReceiver2GPSInfo;
        private ReceiverInfo bsReceiverGPSInfo;
        private ReceiverInfo msReceiver1BeiDouInfo;
        private ReceiverInfo msReceiver2BeiDouInfo;
        private ReceiverInfo bsReceiverBeiDouInfo;
        private ReceiverInfo msReceiver1GLONASSInfo;
        private ReceiverInfo msReceiver2GLONASSInfo;
        private ReceiverInfo bsReceiverGLONASSInfo;
        private LocationCoordinate2D msAntenna1Location;
        private float msAntenna1Altitude;
        private LocationCoordinate2D bsLocation;
        private float bsAltitude;
        private float heading;
        private boolean isHeadingValid;
        private boolean isRTKEnabled;

        public Builder error(DJIError error) {
            this.error = error;
            return this;
        }

        public Builder positioningSolution(PositioningSolution positioningSolution) {
            this.positioningSolution = positioningSolution;
            return this;
        }

        public Builder msReceiver1GPSInfo(ReceiverInfo info) {
            this.msReceiver1GPSInfo = info;
            return this;
        }

        public Builder msReceiver2GPSInfo(ReceiverInfo info) {
            this.msReceiver2GPSInfo = info;
            return this;
        }

        public Builder bsReceiverGPSInfo(ReceiverInfo info) {
            this.bsReceiverGPSInfo = info;
            return this;
        }

        public Builder msReceiver1BeiDouInfo(ReceiverInfo info) {
            this.msReceiver1BeiDouInfo = info;
            return this;
        }

        public Builder msReceiver2BeiDouInfo(ReceiverInfo info) {
            this.msReceiver2BeiDouInfo = info;
            return this;
        }

        public Builder bsReceiverBeiDouInfo(ReceiverInfo info) {
            this.bsReceiverBeiDouInfo = info;
            return this;
        }

        public Builder msReceiver1GLONASSInfo(ReceiverInfo info) {
            this.msReceiver1GLONASSInfo = info;
            return this;
        }

        public Builder msReceiver2GLONASSInfo(ReceiverInfo info) {
            this.msReceiver2GLONASSInfo = info;
            return this;
        }

        public Builder bsReceiverGLONASSInfo(ReceiverInfo info) {
            this.bsReceiverGLONASSInfo = info;
            return this;
        }

        public Builder msAntenna1Location(LocationCoordinate2D location) {
            this.msAntenna1Location = location;
            return this;
        }

        public Builder msAntenna1Altitude(float altitude) {
            this.msAntenna1Altitude = altitude;
            return this;
        }

        public Builder bsLocation(LocationCoordinate2D location) {
            this.bsLocation = location;
            return this;
        }

        public Builder bsAltitude(float altitude) {
            this.bsAltitude = altitude;
            return this;
        }

        public Builder heading(float heading) {
            this.heading = heading;
            return this;
        }

        public Builder isHeadingValid(boolean isHeadingValid) {
            this.isHeadingValid = isHeadingValid;
            return this;
        }

        public Builder isRTKEnabled(boolean isRTKEnabled) {
            this.isRTKEnabled = isRTKEnabled;
            return this;
        }

        public RTKState build() {
            return new RTKState(this);
        }
    }
}

// Stand-in for the vendor SDK's missing GPSData: the remote controller's GPS reading as given to its builder.
package dji.common.remotecontroller;

public class GPSData {
    private final Time time;
    private final GPSLocation location;
    private final float eastSpeed;
    private final float northSpeed;
    private final int satelliteCount;
    private final float locationAccuracy;
    private final boolean isValid;

    private GPSData(Builder builder) {
        this.time = builder.time;
        this.location = builder.location;
        this.eastSpeed = builder.eastSpeed;
        this.northSpeed = builder.northSpeed;
        this.satelliteCount = builder.satelliteCount;
        this.locationAccuracy = builder.locationAccuracy;
        this.isValid = builder.isValid;
    }

    /**
     * The only getter here; the vendor SDK class also returns the time, location, speeds, accuracy
     * and validity flag.
     */
    public int getSatelliteCount() {
        return satelliteCount;
    }

    public interface Callback {
        void onUpdate(GPSData gpsData);
    }

    /**
     * Has setters only, so a location cannot be read back here; the vendor SDK class also returns
     * its latitude and longitude.
     */
    public static class GPSLocation {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Has no getters, so a built time cannot be read back here, unlike the vendor SDK class.
     */
    public static class Time {
        private final int hour;
        private final int minute;
        private final int second;
        private final int year;
        private final int month;
        private final int day;

        private Time(Builder builder) {
            this.hour = builder.hour;
            this.minute = builder.minute;
            this.second = builder.second;
            this.year = builder.year;
            this.month = builder.month;
            this.day = builder.day;
        }

        public static class Builder {
            private int hour;
            private int minute;
            private int second;
            private int year;
            private int month;
            private int day;

            public Builder hour(int hour) {
                this.hour = hour;
                return this;
            }

            public Builder minute(int minute) {
                this.minute = minute;
                return this;
            }

            public Builder second(int second) {
                this.second = second;
                return this;
            }

            public Builder year(int year) {
                this.year = year;
                return this;
            }

            public Builder month(int month) {
                this.month = month;
                return this;
            }

            public Builder day(int day) {
                this.day = day;
                return this;
            }

            public Time build() {
                return new Time(this);
            }
        }
    }

    public static class Builder {
        private Time time;
        private GPSLocation location;
        private float eastSpeed;
        private float northSpeed;
        private int satelliteCount;
        private float locationAccuracy;
        private boolean isValid;

        public Builder time(Time time) {
            this.time = time;
            return this;
        }

        public Builder location(GPSLocation location) {
            this.location = location;
            return this;
        }

        public Builder eastSpeed(float eastSpeed) {
            this.eastSpeed = eastSpeed;
            return this;
        }

        public Builder northSpeed(float northSpeed) {
            this.northSpeed = northSpeed;
            return this;
        }

        public Builder satelliteCount(int satelliteCount) {
            this.satelliteCount = satelliteCount;
            return this;
        }

        public Builder locationAccuracy(float locationAccuracy) {
            this.locationAccuracy = locationAccuracy;
            return this;
        }

        public Builder isValid(boolean isValid) {
            this.isValid = isValid;
            return this;
        }

        public GPSData build() {
            return new GPSData(this);
        }
    }
}

// Stand-in for the vendor SDK's missing FlightStopRequest packet: stops the intelligent flight under way.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

public class FlightStopRequest extends BaseData {
    private FlightStopType stopType;

    public FlightStopRequest setStopType(FlightStopType stopType) {
        this.stopType = stopType;
        return this;
    }

    public FlightStopType getStopType() {
        return this.stopType;
    }

    public enum FlightStopType {
        STOP
    }
}

// Stand-in for the vendor SDK's missing DataActiveRequest: the activation request addressed to one device of the aircraft.
package dji.midware.data.model.active;

import dji.midware.data.model.base.DeviceRequest;

public class DataActiveRequest extends DeviceRequest {
}

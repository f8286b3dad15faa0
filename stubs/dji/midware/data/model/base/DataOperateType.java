// Stand-in for the vendor SDK's missing DataOperateType: whether a packet reads or writes a value on the aircraft.
package dji.midware.data.model.base;

public class DataOperateType {
    public enum Type {
        GET
    }
}

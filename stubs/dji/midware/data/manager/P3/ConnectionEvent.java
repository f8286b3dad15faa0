// Stand-in for the vendor SDK's missing ConnectionEvent: posted on the EventBus when the link to the aircraft comes or goes.
package dji.midware.data.manager.P3;

public enum ConnectionEvent {
    ConnectOK,
    ConnectLose
}

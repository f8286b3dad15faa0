/*
 * Carries no data; dispatchers compare sessions by object identity to count open listening
 * requests.
 */
package com.fenvara.GroundStation.transmission;

public class CommandListeningSession {

    public CommandListeningSession() {
        super();
    }

}

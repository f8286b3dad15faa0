/*
 * Non-instantiable holder of a static test entry point taking a command id.
 */
package com.fenvara.GroundStation.transmission.testing;

public class CommandsTester {

    private CommandsTester() {

    }

    public static void testGetCommand(final int cmdId) {
    }
}

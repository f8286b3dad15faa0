package com.fenvara.GroundStation;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware test screen as the Packets pane's code opens it: a plain start.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTestActivityTest {

    @Test
    public void listsTheSupportedOpcodesAndOpensFactoryServicing() {
        FirmwareTestActivity screen = Robolectric.buildActivity(FirmwareTestActivity.class).setup().get();

        // Opcodes that can be read at the latest protocol level, in ascending order.
        String list = ((TextView) screen.findViewById(R.id.fwtest_output)).getText().toString();
        assertTrue(list, list.startsWith("1 : Version\n"));
        assertTrue(list, list.contains("\n100 : Trim\n"));
        assertTrue(list, list.endsWith("\n503 : Cam pitch calib\n"));
        // No opcode failed to list.
        assertFalse(list, list.contains("Errors"));

        screen.findViewById(R.id.service_button_go_to_service).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The factory servicing button opens FactoryServicingActivity.
        assertEquals(FactoryServicingActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Tests the checklist screen in three ways. The main screen opens it for a result through
 * showChecklist, and the checklist is built from the started intent with the main screen as its
 * caller. It is also started on its own, with no caller, and it then hands over to the main
 * screen. Its steps can come from JSON files in the checklist folder, and a file that does not
 * parse falls back to the built-in list. Rows are read from the RecyclerView's view holders.
 */
package com.fenvara.GroundStation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvara.GroundStation.data.checklist.ChecklistFileParser;
import com.fenvara.GroundStation.testing.Robot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checklist screen as the main screen opens it for a result, and as it opens on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistActivityTest {

    @Test
    public void endOfFlightChecklistTicksAndEndMissionClosesTheMainScreen() throws Exception {
        // The main screen must exist first: it starts the checklist, and it later receives the
        // result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The end-of-flight type gives the "fly again" caption and shows the end-mission button.
        ShadowActivity.IntentForResult request = openFromMainScreen(main, ChecklistActivity.CHECKLIST_END_OF_FLIGHT);
        ChecklistActivity checklist = startForResult(main, request);

        assertEquals(main.getString(R.string.title_end_of_flight_checklist), text(checklist, R.id.checklist_title));
        assertEquals(main.getString(R.string.caption_fly_again), text(checklist, R.id.next_step_button));
        Button endMission = (Button) checklist.findViewById(R.id.end_mission_button);
        assertEquals(View.VISIBLE, endMission.getVisibility());

        // Row 0 is the section title; row 1 is a checkable step, ticked by a tap on the row.
        View row = row(checklist, 1);
        CheckBox box = (CheckBox) row.findViewById(R.id.cbSelect);
        // The section title row keeps its check box INVISIBLE, so the row keeps its layout but
        // cannot be ticked.
        assertEquals(View.INVISIBLE, row(checklist, 0).findViewById(R.id.cbSelect).getVisibility());
        // A tap anywhere on the row ticks its box, not only a tap on the box.
        row.performClick();
        assertTrue(box.isChecked());

        // Ending the mission finishes the checklist with RESULT_OK, and the result carries the
        // checklist type and NEXT_STEP_CHOICE_END.
        endMission.performClick();
        assertTrue(checklist.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checklist).getResultCode());
        Intent result = shadowOf(checklist).getResultIntent();
        assertEquals(ChecklistActivity.CHECKLIST_END_OF_FLIGHT, result.getIntExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, -1));
        assertEquals(ChecklistActivity.NEXT_STEP_CHOICE_END, result.getIntExtra(ChecklistActivity.ARGUMENT_NEXT_STEP_CHOICE, -1));

        // Ending the mission after the end-of-flight checklist closes the main screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(checklist).getResultCode(), result);
        // The main screen finishes only for this type and choice.
        assertTrue(main.isFinishing());
    }

    @Test
    public void checklistStartedOnItsOwnOpensTheMainScreen() {
        // Built with no intent extras and no caller, the screen shows the pre-mission checklist
        // and hides the end-mission button.
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class).setup().get();
        assertEquals(checklist.getString(R.string.title_pre_mission_checklist), text(checklist, R.id.checklist_title));
        assertEquals(View.GONE, checklist.findViewById(R.id.end_mission_button).getVisibility());

        // With no caller, the next-step button starts MainActivity and then finishes the
        // checklist.
        checklist.findViewById(R.id.next_step_button).performClick();

        Intent next = shadowOf(checklist).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(checklist.isFinishing());
    }

    @Test
    public void fileInExternalStorageOverridesTheChecklistAndABrokenOneFallsBack() throws Exception {
        // The checklist folder must exist before the files are written into it.
        ChecklistFileParser.makeDir();
        // Four steps: a checkable item, an instruction, an unknown "warning" type and a step with
        // no type.
        write("mission_begin_checklist", "{\"checklist_steps\":["
                + "{\"title\":\"Own step\",\"type\":\"checkable_item\"},"
                + "{\"title\":\"Own note\",\"type\":\"instruction\"},"
                + "{\"title\":\"Odd step\",\"type\":\"warning\"},"
                + "{\"title\":\"Untyped step\"}]}");
        // This JSON is cut off in the middle, so the end-of-flight file cannot be parsed.
        write("end_of_flight_checklist", "{\"checklist_steps\":[{\"title\":");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ChecklistActivity own = startForResult(main, openFromMainScreen(main, ChecklistActivity.CHECKLIST_MISSION_BEGIN));
        assertEquals(4, list(own).getAdapter().getItemCount());
        String[] titles = {"Own step", "Own note", "Odd step", "Untyped step"};
        // Only the instruction row hides its box; the unknown type and the missing type both show
        // one, like a checkable item.
        int[] boxes = {View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < titles.length; i++) {
            View row = row(own, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
            assertEquals("row " + i, boxes[i], row.findViewById(R.id.cbSelect).getVisibility());
        }

        ChecklistActivity fallback = startForResult(main, openFromMainScreen(main, ChecklistActivity.CHECKLIST_END_OF_FLIGHT));
        // The fallback is the built-in list, which has more than one row and begins with the title
        // "After the flight".
        assertTrue(list(fallback).getAdapter().getItemCount() > 1);
        assertEquals("After the flight", ((TextView) row(fallback, 0).findViewById(R.id.tvContent)).getText().toString());
    }

    /** The main screen asks for checklist type; returns the request it started. */
    private static ShadowActivity.IntentForResult openFromMainScreen(MainActivity main, int type) {
        // showChecklist must start ChecklistActivity for a result with
        // REQUEST_CODE_DRONE_CHECKLIST; the returned request is what receiveResult is later
        // matched against.
        main.showChecklist(type);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChecklistActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(GroundStationApplication.REQUEST_CODE_DRONE_CHECKLIST, request.requestCode);
        return request;
    }

    private static ChecklistActivity startForResult(MainActivity main, ShadowActivity.IntentForResult request) {
        ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class, request.intent);
        // The caller is set before setup, so the checklist already has a calling activity while it
        // is created.
        shadowOf(controller.get()).setCallingActivity(main.getComponentName());
        ChecklistActivity checklist = controller.setup().get();
        // Runs the work queued during start-up before the rows are read.
        Robot.idle();
        return checklist;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    private static View row(Activity activity, int position) {
        // The holder exists only for a row that is laid out, so the positions read must be on
        // screen.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void write(String name, String json) throws Exception {
        // Each file is named after its checklist type with ".json" and replaces any earlier file
        // of that name.
        FileWriter writer = new FileWriter(new File(ChecklistFileParser.getChecklistDir(), name + ".json"));
        writer.write(json);
        writer.close();
    }
}

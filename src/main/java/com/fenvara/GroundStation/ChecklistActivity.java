/*
 * Shows one of five pre-flight or post-flight checklists and beeps on every item toggle and button
 * press. The checklist is picked by an integer type read from the launching intent, and its items
 * are loaded by ChecklistFileParser into a RecyclerView adapter. When the screen was started for a
 * result, it hands back the checklist type and whether the user chose to continue or end the
 * mission. Otherwise it opens MainActivity. The shared sound manager is initialised in onStart and
 * released in onStop, so beeps work only while the screen is visible.
 */
package com.fenvara.GroundStation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvara.GroundStation.data.ChecklistAdapter;
import com.fenvara.GroundStation.data.ChecklistItem;
import com.fenvara.GroundStation.data.checklist.ChecklistFileParser;
import com.fenvara.GroundStation.sound.SoundSignalsManager;

import java.util.List;

public class ChecklistActivity extends AppCompatActivity implements ChecklistAdapter.OnItemCheckedChangeListener {
    /**
     * Each file name is paired with the raw resource of the same checklist in prepareList, and
     * both are passed to the parser together.
     */
    private static final String CHECKLIST_FILE_MISSION_BEGIN = "mission_begin_checklist";
    private static final String CHECKLIST_FILE_ROBOT_CONNECTED_FIRST_FLIGHT = "robot_connected_first_time_checklist";
    private static final String CHECKLIST_FILE_END_OF_FLIGHT = "end_of_flight_checklist";
    private static final String CHECKLIST_FILE_NEW_SUBSEQUENT_FLIGHT = "new_subsequent_flight_checklist";
    private static final String CHECKLIST_FILE_ROBOT_CONNECTED_SUBSEQUENT_FLIGHT = "robot_connected_subsequent_time_checklist";

    /**
     * Values returned under ARGUMENT_NEXT_STEP_CHOICE in the result intent, chosen by which button
     * was pressed.
     */
    public static final int NEXT_STEP_CHOICE_CONTINUE = 0;
    public static final int NEXT_STEP_CHOICE_END = 1;

    public static final String ARGUMENT_CHECKLIST_TYPE = "checklist_type";
    public static final String ARGUMENT_NEXT_STEP_CHOICE = "next_step_choice";

    /**
     * Indexed by the CHECKLIST_* type constants, so the order here must match their values 0 to 4;
     * a new checklist type needs a title entry in the same position.
     */
    private static final int[] TITLES_RES = new int[]{
            R.string.title_pre_mission_checklist,
            R.string.title_takeoff_first_time_checklist,
            R.string.title_end_of_flight_checklist,
            R.string.title_subsequent_flight_checklist,
            R.string.title_takeoff_subsequent_time_checklist
    };

    /**
     * Valid checklist types are 0 to 4, and they double as indexes into TITLES_RES.
     */
    public static final int CHECKLIST_MISSION_BEGIN = 0;
    public static final int CHECKLIST_ROBOT_CONNECTED_FIRST_FLIGHT = 1;
    public static final int CHECKLIST_END_OF_FLIGHT = 2;
    public static final int CHECKLIST_NEW_SUBSEQUENT_FLIGHT = 3;
    public static final int CHECKLIST_ROBOT_CONNECTED_SUBSEQUENT_FLIGHT = 4;

    private SoundSignalsManager mSoundManager;

    private RecyclerView mRecyclerView;
    private ChecklistAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private Button mNextStepButton;
    private Button mEndMissionButton;

    private TextView mTitleView;

    /**
     * Type 0 (mission begin) is used whenever no type arrives with the intent.
     */
    private int mChecklistType = 0;

    /**
     * Items parsed for the current checklist, the same list handed to the adapter.
     */
    private List<ChecklistItem> testData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSoundManager = GroundStationApplication.getSoundManager();

        setContentView(R.layout.activity_checklist);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mNextStepButton = (Button) findViewById(R.id.next_step_button);
        mEndMissionButton = (Button) findViewById(R.id.end_mission_button);
        mTitleView = (TextView) findViewById(R.id.checklist_title);

        // The type is read from the extras only when a calling activity exists; a screen launched
        // with a plain startActivity always shows the mission begin checklist.
        mChecklistType = 0;

        if (getCallingActivity() != null) {
            // The activity was called in subactivity mode.
            // Retrieve the type of checklist from the initial arguments
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing key makes getInt return 0, which again selects the mission begin
                // checklist.
                mChecklistType = extras.getInt(ARGUMENT_CHECKLIST_TYPE);
            }
        }

        // The type must be within 0 to 4 here, because it indexes the title array directly.
        int titleRes = TITLES_RES[mChecklistType];
        mTitleView.setText(titleRes);

        // Only the end-of-flight checklist shows both buttons. "Fly again" leads to
        // nextStep(false) and "end mission" leads to nextStep(true), while the other checklists
        // offer only the continue path.
        if (mChecklistType == CHECKLIST_END_OF_FLIGHT) {
            // If this is the checklist at the end of the mission, change the text on the "next step"
            // button
            mNextStepButton.setText(R.string.caption_fly_again);
        } else {
            // Else, hide the "end mission" button
            mEndMissionButton.setVisibility(View.GONE);
        }

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // prepareList creates mAdapter, so it must run before the listener is attached on the next
        // line, or that call would hit a null adapter.
        prepareList(mChecklistType);
        mAdapter.setOnItemClickListener(this);

        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundManager.playSimpleBeep();
                nextStep(false);
            }
        });
        mEndMissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundManager.playSimpleBeep();
                nextStep(true);
            }
        });
    }

    /**
     * Unknown types fall through to the default branch and load the mission begin list, so the
     * list is never left unset.
     */
    private void prepareList(int checklistType) {
        int checklistResource;
        String checklistFilename;

        switch (checklistType) {
            case CHECKLIST_MISSION_BEGIN:
                checklistResource = R.raw.mission_begin_checklist;
                checklistFilename = CHECKLIST_FILE_MISSION_BEGIN;
                break;
            case CHECKLIST_ROBOT_CONNECTED_FIRST_FLIGHT:
                checklistResource = R.raw.robot_connected_first_time_checklist;
                checklistFilename = CHECKLIST_FILE_ROBOT_CONNECTED_FIRST_FLIGHT;
                break;
            case CHECKLIST_END_OF_FLIGHT:
                checklistResource = R.raw.end_of_flight_checklist;
                checklistFilename = CHECKLIST_FILE_END_OF_FLIGHT;
                break;
            case CHECKLIST_NEW_SUBSEQUENT_FLIGHT:
                checklistResource = R.raw.new_subsequent_flight_checklist;
                checklistFilename = CHECKLIST_FILE_NEW_SUBSEQUENT_FLIGHT;
                break;
            case CHECKLIST_ROBOT_CONNECTED_SUBSEQUENT_FLIGHT:
                checklistResource = R.raw.robot_connected_subsequent_time_checklist;
                checklistFilename = CHECKLIST_FILE_ROBOT_CONNECTED_SUBSEQUENT_FLIGHT;
                break;
            default:
                checklistResource = R.raw.mission_begin_checklist;
                checklistFilename = CHECKLIST_FILE_MISSION_BEGIN;
        }

        // Each call builds a new adapter over a freshly parsed list and replaces whatever the
        // RecyclerView showed before.
        testData = ChecklistFileParser.getChecklist(this, checklistFilename, checklistResource);
        mAdapter = new ChecklistAdapter(testData);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemCheckedChanged(int position, ChecklistItem item, boolean checked) {
        mSoundManager.playSimpleBeep();
    }

    /**
     * In subactivity mode the result carries the type and the choice. For example, pressing "end
     * mission" on the end-of-flight list returns type 2 and choice 1 (NEXT_STEP_CHOICE_END), while
     * "fly again" returns type 2 and choice 0.
     */
    private void nextStep(boolean endMission) {
        if (getCallingActivity() != null) {
            // The activity was called in subactivity mode.
            Intent returnIntent = new Intent();
            // Add extras
            returnIntent.putExtra(ChecklistActivity.ARGUMENT_CHECKLIST_TYPE, mChecklistType);
            returnIntent.putExtra(ChecklistActivity.ARGUMENT_NEXT_STEP_CHOICE, endMission ? NEXT_STEP_CHOICE_END : NEXT_STEP_CHOICE_CONTINUE);
            setResult(AppCompatActivity.RESULT_OK, returnIntent);
            // setResult must come before finish so that the caller receives RESULT_OK and the
            // extras in its result callback.
            finish();
        } else {
            // The activity was called as the new main app activity.
            // In this case, just go to the main activity
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing here removes the checklist from the back stack, so pressing back in
            // MainActivity does not return to it.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with release in onStop, so every beep this screen plays happens between these two
        // calls.
        mSoundManager.init();
    }

    @Override
    protected void onStop() {
        mSoundManager.release();
        super.onStop();
    }
}

/*
 * Lists the Flink commands reported as supported and offers a button to open the factory service
 * screen. On creation it walks every opcode from FlinkCommands, keeps those for which
 * isActionSupported returns true with the fixed arguments 1 and 3, and prints each one in the
 * events view. Each kept command takes one line, with the opcode in hexadecimal followed by its
 * short name.
 */
package com.fenvara.GroundStation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvara.GroundStation.data.ChecklistAdapter;
import com.fenvara.GroundStation.transmission.FlinkCommands;

public class FirmwareTestActivity extends AppCompatActivity {
    // UI elements
    private RecyclerView mRecyclerView;

    private TextView mTitleView;
    private TextView mEventsView;

    private Button mGoToServiceButton;

    private ChecklistAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fw_test);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mTitleView = (TextView) findViewById(R.id.fwtest_title);
        mEventsView = (TextView) findViewById(R.id.fwtest_output);
        mGoToServiceButton = (Button) findViewById(R.id.service_button_go_to_service);

        fillData();
        bindCommands();
    }

    private void fillData() {
        StringBuilder sb = new StringBuilder();
        int[] allCodes = FlinkCommands.getAllOpcodes();
        for (int i = 0; i < allCodes.length; i++) {
            int code = allCodes[i];
            // The arguments 1 and 3 are fixed, so the list is the same on every launch.
            if (FlinkCommands.isActionSupported(code, 1, 3)) {
                // An opcode of 26, for example, is printed as "1a : " followed by its short name,
                // with no 0x prefix.
                sb.append(Integer.toHexString(code)).append(" : ").append(FlinkCommands.getCommandShortName(code)).append("\n");
            }
        }
        mEventsView.setText(sb.toString());
    }

    private void bindCommands() {
        mGoToServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FirmwareTestActivity.this, FactoryServicingActivity.class);
                // This screen is not finished here, so pressing back from the service screen
                // returns to it.
                startActivity(i);
            }
        });
    }
}

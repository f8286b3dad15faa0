/*
 * Shows a settings pane for the DJI remote controller's role and pairing: two labels give the
 * controller's mode and pairing state, a status line reports each request, and a text area lists
 * other controllers. Each button sends a request through the RemoteController from
 * DJIProductUtils, guarded by a check that a controller is available and connected. SDK replies
 * store results in the mode and pairing fields or build text, then post the repaint through
 * runOnUiThread, which drops it once the fragment has lost its activity. State is re-read on every
 * resume and on each connection-change broadcast, which is received between view creation and view
 * destruction.
 */
package com.fenvara.GroundStation.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvara.GroundStation.R;
import com.fenvara.GroundStation.utils.DJIProductUtils;

import dji.common.error.DJIError;
import dji.common.remotecontroller.Information;
import dji.common.remotecontroller.PairingState;
import dji.common.remotecontroller.RCMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.remotecontroller.RemoteController;

import timber.log.Timber;

public class ControllerRoleFragment extends Fragment {

	/**
	 * Tag under which Timber logs this pane's verbose messages.
	 */
	private static final String TAG = ControllerRoleFragment.class.getSimpleName();
	@BindView(R.id.controller_role)
	TextView mControllerRoleField;
	@BindView(R.id.pairing_state)
	TextView mControllerPairingField;
	@BindView(R.id.btn_set_role_master)
	Button mSetMasterButton;
	@BindView(R.id.btn_set_role_slave)
	Button mSetSlaveButton;
	@BindView(R.id.btn_start_pairing)
	Button mStartPairingButton;
	@BindView(R.id.btn_stop_pairing)
	Button mStopPairingButton;
	@BindView(R.id.btn_search_masters)
	Button mSearchMasterRcsButton;
	@BindView(R.id.btn_list_masters)
	Button mListMasterRcsButton;
	@BindView(R.id.btn_list_slaves)
	Button mListSlaveRcsButton;
	@BindView(R.id.master_rc_listing)
	TextView mRcListingView;
	@BindView(R.id.status_display)
	TextView mStatusView;

	private boolean mControllerConnected = false;
	/**
	 * Last mode reported by the controller, or the one just requested by setMasterRole; it starts
	 * as UNKNOWN, so the first repaint shows "Unknown" until getMode answers.
	 */
	private RCMode mControllerMode = RCMode.UNKNOWN;
	/**
	 * Last pairing state from getPairingState, stored inside the SDK callback just before the
	 * repaint is posted to the UI thread.
	 */
	private PairingState mPairingState = PairingState.UNKNOWN;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.controller_role_pane, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view; moving only one of the two calls would leave it registered or unregister it twice,
		// which Android rejects with an exception.
		IntentFilter filter = new IntentFilter();
		filter.addAction("fpv_tutorial_connection_change");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads mode and pairing state each time the pane comes to the foreground, since the
		// controller may have changed while the pane was hidden.
		initConnectionStatusData();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}

	private void initUI(View view) {
		// Binding must come first: the button fields stay null until ButterKnife fills them from
		// the view.
		ButterKnife.bind(this, view);

		mSetMasterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setMasterRole(true);
			}
		});
		mSetSlaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setMasterRole(false);
			}
		});
		mStartPairingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startPairing();
			}
		});
		mStopPairingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPairing();
			}
		});
		mSearchMasterRcsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchMasterRcs();
			}
		});
		mListMasterRcsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listMasterRcs();
			}
		});
		mListSlaveRcsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchSlaveRcs();
			}
		});

		// Paints the initial UNKNOWN mode and pairing state; real values arrive only after
		// onResume queries the controller.
		updateUI();
	}

	/**
	 * Repaints both labels from mControllerMode and mPairingState only, so callers change a field
	 * first and then call this on the UI thread. MASTER is captioned "Pilot" and SLAVE "Camera
	 * operator", and NORMAL shares SLAVE's color.
	 */
	private void updateUI() {
		String newModeCaption = null;
		int color = 0;
		switch (mControllerMode) {
			case UNKNOWN:
				newModeCaption = "Unknown";
				color = ContextCompat.getColor(getContext(), R.color.theme_3);
				break;
			case MASTER:
				newModeCaption = "Pilot";
				color = ContextCompat.getColor(getContext(), R.color.theme_2);
				break;
			case SLAVE:
				newModeCaption = "Camera operator";
				color = ContextCompat.getColor(getContext(), R.color.theme_1);
				break;
			case NORMAL:
				newModeCaption = "Normal";
				color = ContextCompat.getColor(getContext(), R.color.theme_1);
				break;
		}
		mControllerRoleField.setText(newModeCaption);
		mControllerRoleField.setBackgroundColor(color);

		String newPairingState = null;
		switch (mPairingState) {
			case UNKNOWN:
				newPairingState = "Unknown";
				break;
			case UNPAIRED:
				newPairingState = "Unpaired";
				break;
			case PAIRING:
				newPairingState = "Pairing...";
				break;
			case PAIRED:
				newPairingState = "Paired";
				break;
		}
		mControllerPairingField.setText(newPairingState);
	}

	/**
	 * Any broadcast matching the filter from onViewCreated triggers a full re-read; the intent's
	 * contents are not looked at.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onProductChange();
		}
	};

	protected void onProductChange() {

		Timber.tag(TAG).v("onProductChange");

		initConnectionStatusData();
	}

	/**
	 * Reads the remote controller's mode and pairing state, if it is connected, and refreshes the labels.
	 */
	private void initConnectionStatusData() {
		// When connected, two independent async queries are sent and each repaints on its own
		// reply, so the labels may update in either order; the updateUI at the end repaints at
		// once with whatever is already stored.
		if (DJIProductUtils.isRemoteControllerAvailable() && DJIProductUtils.getRemoteController().isConnected()) {
			mControllerConnected = true;
			DJIProductUtils.getRemoteController().getMode(new CommonCallbacks.CompletionCallbackWith<RCMode>() {
				@Override
				public void onSuccess(RCMode rcMode) {
					mControllerMode = rcMode;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateUI();
						}
					});
				}

				// A failed mode query leaves the previous mode and its label in place.
				@Override
				public void onFailure(DJIError djiError) {

				}
			});

			queryPairingState();
		} else {
			mControllerConnected = false;
			// Only the mode is reset on disconnect; mPairingState keeps its last value, so the
			// pairing label does not change.
			mControllerMode = RCMode.UNKNOWN;
		}
		updateUI();
	}

	private void queryPairingState() {
		DJIProductUtils.getRemoteController().getPairingState(new CommonCallbacks.CompletionCallbackWith<PairingState>() {
			@Override
			public void onSuccess(PairingState pairingState) {
				mPairingState = pairingState;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUI();
					}
				});
			}

			@Override
			public void onFailure(DJIError djiError) {

			}
		});
	}

	/**
	 * Sends MASTER when master is true and SLAVE otherwise, e.g. the slave button passes false and
	 * requests SLAVE; with no connected controller it returns without touching the labels or the
	 * status line.
	 */
	private void setMasterRole(final boolean master) {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		final RCMode mode = master ? RCMode.MASTER : RCMode.SLAVE;
		// The new mode is shown before the controller confirms it; on error the old one is shown again.
		final RCMode oldMode = mControllerMode;
		mControllerMode = mode;
		updateUI();
		Timber.tag(TAG).v("Set remote controller to " + mode.name());
		mStatusView.setText("Setting controller mode to " + (master ? "master" : "slave"));
		DJIProductUtils.getRemoteController().setMode(mode, new CommonCallbacks.CompletionCallback() {
			@Override
			public void onResult(final DJIError djiError) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null DJIError is the success case; either way the status text names
						// the requested role.
						if (djiError == null) {
							mStatusView.setText("Finished setting controller role to " + (master ? "master" : "slave"));
						} else {
							mStatusView.setText("Error when setting controller role to " + (master ? "master" : "slave") + ": " + djiError.getDescription());
							mControllerMode = oldMode;
						}
						updateUI();
					}
				});
			}
		});
	}

	/**
	 * Runs the action on the UI thread while the pane is attached; a reply that arrives, or whose
	 * repaint comes due, after the user left the pane is dropped.
	 */
	private void runOnUiThread(final Runnable action) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again inside the posted task because the activity can detach between
				// posting and running.
				if (getActivity() != null) {
					action.run();
				}
			}
		});
	}

	private void startPairing() {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		mStatusView.setText("Starting pairing");
		DJIProductUtils.getRemoteController().startPairing(new CommonCallbacks.CompletionCallback() {
			@Override
			public void onResult(final DJIError djiError) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (djiError == null) {
							mStatusView.setText("Finished entering pairing");
						} else {
							mStatusView.setText("Error when entering pairing: " + djiError.getDescription());
						}
						updateUI();
					}
				});
			}
		});

		// The pairing state is queried as soon as the request is sent, not from its callback, so
		// the label shows what the controller reports at that moment; the updateUI in the callback
		// only repaints the stored state without asking again.
		queryPairingState();
	}

	private void stopPairing() {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		mStatusView.setText("Stopping pairing");
		DJIProductUtils.getRemoteController().stopPairing(new CommonCallbacks.CompletionCallback() {
			@Override
			public void onResult(final DJIError djiError) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (djiError == null) {
							mStatusView.setText("Finished stopping pairing");
						} else {
							mStatusView.setText("Error when stopping pairing: " + djiError.getDescription());
						}
						updateUI();
					}
				});
			}
		});

		// Same timing as in startPairing: the state is queried right after the request is sent.
		queryPairingState();
	}

	private void searchMasterRcs() {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		mStatusView.setText("Searching master RCs");
		DJIProductUtils.getRemoteController().startMasterSearching(new RemoteController.MasterSearchingCallback() {
			@Override
			public void onResult(final DJIError djiError) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (djiError == null) {
							mStatusView.setText("Finished searching master RCs");
						} else {
							mStatusView.setText("Error when searching master RCs: " + djiError.getDescription());
						}
						updateUI();
					}
				});
			}

			// Master entries reported during the search are not used; the listing area is filled
			// only by listMasterRcs.
			@Override
			public void onMasterListUpdate(Information[] informations) {
			}
		});
	}

	private void searchSlaveRcs() {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		mStatusView.setText("Searching slave RCs");
		// Reached from the list-slaves button; results and errors go to separate helpers that each
		// post their own UI update.
		DJIProductUtils.getRemoteController().getSlaveList(new CommonCallbacks.CompletionCallbackWith<Information[]>() {
			@Override
			public void onSuccess(Information[] informations) {
				showSlaveRCList(informations);
			}

			@Override
			public void onFailure(DJIError djiError) {
				showSlaveRCListError(djiError.getDescription());
			}
		});
	}

	/**
	 * Writes to the status line, not the listing, so a failed request leaves the previous list
	 * visible.
	 */
	private void showSlaveRCListError(final String errorText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStatusView.setText("Not able to list slave RCs: " + errorText);
			}
		});
	}

	private void showSlaveRCList(Information[] informations) {
		// One line per controller: name, "pw" plus password, and signal quality cast to int, under
		// a header; an empty array yields only the header line.
		String output = "Slave RCs\n";
		for (int i = 0; i < informations.length; ++i) {
			Information inf = informations[i];
			output += inf.getName() + " pw" + inf.getPassword() + " " + (int) inf.getSignalQuality() + "\n";
		}
		// Copied to a final local so the anonymous Runnable can capture it; the text is built on
		// the callback's thread and only setText runs on the UI thread.
		final String out = output;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRcListingView.setText(out);
			}
		});
	}

	private void listMasterRcs() {
		if (!DJIProductUtils.isRemoteControllerAvailable() || !DJIProductUtils.getRemoteController().isConnected()) {
			return;
		}
		mStatusView.setText("Listing master RCs");
		// Replies go to showRCList or showRCListError, which mirror the slave-list helpers but use
		// a "Master RCs:" header and master wording.
		DJIProductUtils.getRemoteController().getAvailableMasters(new CommonCallbacks.CompletionCallbackWith<Information[]>() {
			@Override
			public void onSuccess(Information[] informations) {
				showRCList(informations);
			}

			@Override
			public void onFailure(DJIError djiError) {
				showRCListError(djiError.getDescription());
			}
		});
	}

	private void showRCListError(final String errorText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mStatusView.setText("Not able to list master RCs: " + errorText);
			}
		});
	}

	private void showRCList(Information[] informations) {
		// Same line format as showSlaveRCList; the result replaces, not appends to, whatever list
		// the area showed before.
		String output = "Master RCs:\n";
		for (int i = 0; i < informations.length; ++i) {
			Information inf = informations[i];
			output += inf.getName() + " pw" + inf.getPassword() + " " + (int) inf.getSignalQuality() + "\n";
		}
		final String out = output;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRcListingView.setText(out);
			}
		});
	}
}

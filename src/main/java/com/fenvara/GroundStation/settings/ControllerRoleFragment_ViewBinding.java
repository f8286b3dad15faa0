/*
 * Connects ControllerRoleFragment's eleven view fields to the views of its inflated layout and
 * clears them again. The constructor looks up each id in the source view, requiring it to exist
 * with the given type, and assigns it; unbind nulls every field and drops the target, so it can
 * run only once.
 */
package com.fenvara.GroundStation.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvara.GroundStation.R;

public class ControllerRoleFragment_ViewBinding implements Unbinder {
  private ControllerRoleFragment target;

  /**
   * Each lookup fails with an exception whose message uses the quoted field description if the id
   * is missing or the view has another type, so a layout change that drops or retypes a view
   * breaks here.
   */
  @UiThread
  public ControllerRoleFragment_ViewBinding(ControllerRoleFragment target, View source) {
    this.target = target;

    target.mControllerRoleField = Utils.findRequiredViewAsType(source, R.id.controller_role, "field 'mControllerRoleField'", TextView.class);
    target.mControllerPairingField = Utils.findRequiredViewAsType(source, R.id.pairing_state, "field 'mControllerPairingField'", TextView.class);
    target.mSetMasterButton = Utils.findRequiredViewAsType(source, R.id.btn_set_role_master, "field 'mSetMasterButton'", Button.class);
    target.mSetSlaveButton = Utils.findRequiredViewAsType(source, R.id.btn_set_role_slave, "field 'mSetSlaveButton'", Button.class);
    target.mStartPairingButton = Utils.findRequiredViewAsType(source, R.id.btn_start_pairing, "field 'mStartPairingButton'", Button.class);
    target.mStopPairingButton = Utils.findRequiredViewAsType(source, R.id.btn_stop_pairing, "field 'mStopPairingButton'", Button.class);
    target.mSearchMasterRcsButton = Utils.findRequiredViewAsType(source, R.id.btn_search_masters, "field 'mSearchMasterRcsButton'", Button.class);
    target.mListMasterRcsButton = Utils.findRequiredViewAsType(source, R.id.btn_list_masters, "field 'mListMasterRcsButton'", Button.class);
    target.mListSlaveRcsButton = Utils.findRequiredViewAsType(source, R.id.btn_list_slaves, "field 'mListSlaveRcsButton'", Button.class);
    target.mRcListingView = Utils.findRequiredViewAsType(source, R.id.master_rc_listing, "field 'mRcListingView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_display, "field 'mStatusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerRoleFragment target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a second unbind throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControllerRoleField = null;
    target.mControllerPairingField = null;
    target.mSetMasterButton = null;
    target.mSetSlaveButton = null;
    target.mStartPairingButton = null;
    target.mStopPairingButton = null;
    target.mSearchMasterRcsButton = null;
    target.mListMasterRcsButton = null;
    target.mListSlaveRcsButton = null;
    target.mRcListingView = null;
    target.mStatusView = null;
  }
}

/*
 * Wires an UpdateGoingOut screen to its layout: the constructors look up a date label, four
 * spinners, a punch-type label, a submit button, an auto-complete field, a remarks field, four
 * RelativeLayouts and five ImageViews, and assign each one to the matching field of the target.
 * unbind reverses this by setting each of those fields to null and forgetting the target. The
 * short constructor searches the target's window decor view, so the content view must already be
 * in place. Calls go in order: bind once, then unbind at most once.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class UpdateGoingOut_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null state is how unbind detects a second
   * call.
   */
  private UpdateGoingOut target;

  @UiThread
  public UpdateGoingOut_ViewBinding(UpdateGoingOut target) {
    // Delegates with the window's decor view as the search root, which is the full view tree of
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateGoingOut_ViewBinding(UpdateGoingOut target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, when its id is missing or the view is not
    // the requested class, so a mismatched layout fails at bind time.
    target._mtvSelectedDate = Utils.findRequiredViewAsType(source, R.id.tv_selected_date, "field '_mtvSelectedDate'", TextView.class);
    target._mSpinnerPunchInHours = Utils.findRequiredViewAsType(source, R.id.spinner_punch_in_hours, "field '_mSpinnerPunchInHours'", Spinner.class);
    target._mSpinnerPunchInMints = Utils.findRequiredViewAsType(source, R.id.spinner_punch_in_mints, "field '_mSpinnerPunchInMints'", Spinner.class);
    target._mSpinnerPunchOutHours = Utils.findRequiredViewAsType(source, R.id.spinner_punch_out_hours, "field '_mSpinnerPunchOutHours'", Spinner.class);
    // The id is used exactly as written here, so the layout must declare this same name for the
    // lookup to succeed.
    target._mSpinnerPunchOutMints = Utils.findRequiredViewAsType(source, R.id.spinner__punch_out_mints, "field '_mSpinnerPunchOutMints'", Spinner.class);
    target._mTvPunchType = Utils.findRequiredViewAsType(source, R.id.tv_punch_type, "field '_mTvPunchType'", TextView.class);
    target._mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.buttonSubmit, "field '_mButtonSubmit'", Button.class);
    target._mEtForwardTo = Utils.findRequiredViewAsType(source, R.id.forward_to, "field '_mEtForwardTo'", AutoCompleteTextView.class);
    target._mEtEmpRemarks = Utils.findRequiredViewAsType(source, R.id.emp_remarks, "field '_mEtEmpRemarks'", EditText.class);
    target._mIvCross = Utils.findRequiredViewAsType(source, R.id.ivCross, "field '_mIvCross'", ImageView.class);
    target._rlPunchInHour = Utils.findRequiredViewAsType(source, R.id.rl_punch_in_hour, "field '_rlPunchInHour'", RelativeLayout.class);
    target._rlPunchInMinute = Utils.findRequiredViewAsType(source, R.id.rl_punch_in_minute, "field '_rlPunchInMinute'", RelativeLayout.class);
    target._rlPunchOutHour = Utils.findRequiredViewAsType(source, R.id.rl_punch_out_hour, "field '_rlPunchOutHour'", RelativeLayout.class);
    target._rlPunchOutMinute = Utils.findRequiredViewAsType(source, R.id.rl_punch_out_minute, "field '_rlPunchOutMinute'", RelativeLayout.class);
    target._ivPunchInHour = Utils.findRequiredViewAsType(source, R.id.iv_punch_in_hour, "field '_ivPunchInHour'", ImageView.class);
    target._ivPunchInMinute = Utils.findRequiredViewAsType(source, R.id.iv_punch_in_minute, "field '_ivPunchInMinute'", ImageView.class);
    target._ivPunchOutHour = Utils.findRequiredViewAsType(source, R.id.iv_punch_out_hour, "field '_ivPunchOutHour'", ImageView.class);
    target._ivPunchOutMinute = Utils.findRequiredViewAsType(source, R.id.iv_punch_out_minute, "field '_ivPunchOutMinute'", ImageView.class);
  }

  /**
   * Copying the field into a local before clearing it lets the remaining lines still reach the
   * activity while the binding already counts as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UpdateGoingOut target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target's view fields are null, so target code that touches them
    // after unbind sees null.
    target._mtvSelectedDate = null;
    target._mSpinnerPunchInHours = null;
    target._mSpinnerPunchInMints = null;
    target._mSpinnerPunchOutHours = null;
    target._mSpinnerPunchOutMints = null;
    target._mTvPunchType = null;
    target._mButtonSubmit = null;
    target._mEtForwardTo = null;
    target._mEtEmpRemarks = null;
    target._mIvCross = null;
    target._rlPunchInHour = null;
    target._rlPunchInMinute = null;
    target._rlPunchOutHour = null;
    target._rlPunchOutMinute = null;
    target._ivPunchInHour = null;
    target._ivPunchInMinute = null;
    target._ivPunchOutHour = null;
    target._ivPunchOutMinute = null;
  }
}

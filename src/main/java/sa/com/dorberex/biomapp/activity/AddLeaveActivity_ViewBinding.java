/*
 * Connects each view field of AddLeaveActivity to its view in the layout and later clears them,
 * under ButterKnife's Unbinder contract. ButterKnife.bind(this) in the activity finds this class
 * by name and builds it. The constructor looks up every id under a root view and casts the view to
 * the field's type. unbind nulls the same fields and drops the target, and a second call fails.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class AddLeaveActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AddLeaveActivity target;

  @UiThread
  public AddLeaveActivity_ViewBinding(AddLeaveActivity target) {
    // The one-argument form uses the window's decor view as the root, so each id is searched
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLeaveActivity_ViewBinding(AddLeaveActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted text names the field in that error. The lookups run in order, so a failure
    // leaves the earlier fields already assigned.
    target.tv_number_of_days = Utils.findRequiredViewAsType(source, R.id.tv_number_of_days, "field 'tv_number_of_days'", TextView.class);
    target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", TextView.class);
    target.tv_from_month = Utils.findRequiredViewAsType(source, R.id.tv_from_month, "field 'tv_from_month'", TextView.class);
    target.tv_from_day = Utils.findRequiredViewAsType(source, R.id.tv_from_day, "field 'tv_from_day'", TextView.class);
    target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", TextView.class);
    target.tv_to_month = Utils.findRequiredViewAsType(source, R.id.tv_to_month, "field 'tv_to_month'", TextView.class);
    target.tv_to_day = Utils.findRequiredViewAsType(source, R.id.tv_to_day, "field 'tv_to_day'", TextView.class);
    target.spinner_leave_type = Utils.findRequiredViewAsType(source, R.id.spinner_leave_type, "field 'spinner_leave_type'", Spinner.class);
    target.emp_remarks = Utils.findRequiredViewAsType(source, R.id.emp_remarks, "field 'emp_remarks'", EditText.class);
    target.tv_total_working_days = Utils.findRequiredViewAsType(source, R.id.tv_total_working_days, "field 'tv_total_working_days'", TextView.class);
    target.tv_work_days_current_year = Utils.findRequiredViewAsType(source, R.id.tv_work_days_current_year, "field 'tv_work_days_current_year'", TextView.class);
    target.tv_probation_period = Utils.findRequiredViewAsType(source, R.id.tv_probation_period, "field 'tv_probation_period'", TextView.class);
    target.tv_cl = Utils.findRequiredViewAsType(source, R.id.tv_cl, "field 'tv_cl'", TextView.class);
    target.tv_accured = Utils.findRequiredViewAsType(source, R.id.tv_accured, "field 'tv_accured'", TextView.class);
    target.tv_availed = Utils.findRequiredViewAsType(source, R.id.tv_availed, "field 'tv_availed'", TextView.class);
    target.tv_pl = Utils.findRequiredViewAsType(source, R.id.tv_pl, "field 'tv_pl'", TextView.class);
    target.tv_accured_pl = Utils.findRequiredViewAsType(source, R.id.tv_accured_pl, "field 'tv_accured_pl'", TextView.class);
    target.tv_availed_pl = Utils.findRequiredViewAsType(source, R.id.tv_availed_pl, "field 'tv_availed_pl'", TextView.class);
    target.tv_balance_pl = Utils.findRequiredViewAsType(source, R.id.tv_balance_pl, "field 'tv_balance_pl'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_sl = Utils.findRequiredViewAsType(source, R.id.tv_sl, "field 'tv_sl'", TextView.class);
    target.tv_accured_sl = Utils.findRequiredViewAsType(source, R.id.tv_accured_sl, "field 'tv_accured_sl'", TextView.class);
    target.tv_availed_sl = Utils.findRequiredViewAsType(source, R.id.tv_availed_sl, "field 'tv_availed_sl'", TextView.class);
    target.tv_balance_sl = Utils.findRequiredViewAsType(source, R.id.tv_balance_sl, "field 'tv_balance_sl'", TextView.class);
    target.tv_information = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'tv_information'", TextView.class);
    target.ll_information = Utils.findRequiredViewAsType(source, R.id.ll_information, "field 'll_information'", LinearLayout.class);
    target.ll_submit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    target.ll_from_date = Utils.findRequiredViewAsType(source, R.id.ll_from_date, "field 'll_from_date'", LinearLayout.class);
    target.ll_to_date = Utils.findRequiredViewAsType(source, R.id.ll_to_date, "field 'll_to_date'", LinearLayout.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", TextView.class);
    target.iv_punch_in_hour = Utils.findRequiredViewAsType(source, R.id.iv_punch_in_hour, "field 'iv_punch_in_hour'", ImageView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLeaveActivity target = this.target;
    // Guards against a second unbind: the first call cleared target, so a repeat call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer points at
    // the activity once unbind returns.
    this.target = null;

    // Each field is nulled so the views are no longer held through the activity. Any later use of
    // these fields in AddLeaveActivity gets null, so nothing may touch them after unbind.
    target.tv_number_of_days = null;
    target.tv_from_date = null;
    target.tv_from_month = null;
    target.tv_from_day = null;
    target.tv_to_date = null;
    target.tv_to_month = null;
    target.tv_to_day = null;
    target.spinner_leave_type = null;
    target.emp_remarks = null;
    target.tv_total_working_days = null;
    target.tv_work_days_current_year = null;
    target.tv_probation_period = null;
    target.tv_cl = null;
    target.tv_accured = null;
    target.tv_availed = null;
    target.tv_pl = null;
    target.tv_accured_pl = null;
    target.tv_availed_pl = null;
    target.tv_balance_pl = null;
    target.tv_balance = null;
    target.tv_sl = null;
    target.tv_accured_sl = null;
    target.tv_availed_sl = null;
    target.tv_balance_sl = null;
    target.tv_information = null;
    target.ll_information = null;
    target.ll_submit = null;
    target.ll_from_date = null;
    target.ll_to_date = null;
    target.tv_leave_type = null;
    target.iv_punch_in_hour = null;
    target.tv_remarks = null;
  }
}

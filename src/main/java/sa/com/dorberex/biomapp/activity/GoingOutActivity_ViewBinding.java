/*
 * Connects GoingOutActivity's twenty-six view fields to views in its layout by id, and clears all
 * of them on unbind. The fields include text views, layouts, a swipe-refresh container and three
 * ArcProgress gauges. The one-argument constructor binds against the window's decor view, while
 * the two-argument form accepts any view tree that contains these ids. Binding must run after the
 * layout is inflated, because each lookup is required and fails when its id is absent.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.circleprogress.ArcProgress;

public class GoingOutActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private GoingOutActivity target;

  @UiThread
  public GoingOutActivity_ViewBinding(GoingOutActivity target) {
    // The decor view is the root of the activity's whole window, so the content must already be
    // set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoingOutActivity_ViewBinding(GoingOutActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that ends up in the error message when the id is not
    // found or the view is not of the requested class, for example if drawer_layout held a plain
    // layout instead of a DrawerLayout.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvMissingIn = Utils.findRequiredViewAsType(source, R.id.tv_missing_punch_in, "field 'tvMissingIn'", TextView.class);
    target.tvMissingOut = Utils.findRequiredViewAsType(source, R.id.tv_missing_punch_out, "field 'tvMissingOut'", TextView.class);
    target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tv_absent, "field 'tvAbsent'", TextView.class);
    target.tvRegularTotalHours = Utils.findRequiredViewAsType(source, R.id.tv_regular_total_hours, "field 'tvRegularTotalHours'", TextView.class);
    target.tvOtHours = Utils.findRequiredViewAsType(source, R.id.tv_ot_hours, "field 'tvOtHours'", TextView.class);
    target.tvBreakHours = Utils.findRequiredViewAsType(source, R.id.tv_break_hours, "field 'tvBreakHours'", TextView.class);
    target.tvTotalHours = Utils.findRequiredViewAsType(source, R.id.tv_total_hours, "field 'tvTotalHours'", TextView.class);
    // swipeContainer is typed as SwipeRefreshLayout, so the layout must use that class or a
    // subclass under this id.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.tvPunchIn = Utils.findRequiredViewAsType(source, R.id.tv_punch_in, "field 'tvPunchIn'", TextView.class);
    target.tvPunchOut = Utils.findRequiredViewAsType(source, R.id.tv_punch_out, "field 'tvPunchOut'", TextView.class);
    target.llPunchInOut = Utils.findRequiredViewAsType(source, R.id.ll_punch_in_out, "field 'llPunchInOut'", LinearLayout.class);
    target.tvPunchInMsg = Utils.findRequiredViewAsType(source, R.id.tv_punch_in_msg, "field 'tvPunchInMsg'", TextView.class);
    target.tvPunchOutMsg = Utils.findRequiredViewAsType(source, R.id.tv_punch_out_msg, "field 'tvPunchOutMsg'", TextView.class);
    target.llPunchInOutMsg = Utils.findRequiredViewAsType(source, R.id.ll_punch_in_out_msg, "field 'llPunchInOutMsg'", LinearLayout.class);
    // These three header fields use the same ids, name, emp_code and user_image, as the header
    // bound for GetDataActivity.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
    // The three gauges arc_progress, arc_progress1 and arc_progress2 each pair with a status text,
    // textStatus, textStatus1 and textStatus2, and all six are bound separately.
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'tvStatus'", TextView.class);
    target.rlArc = Utils.findRequiredViewAsType(source, R.id.rl_arc, "field 'rlArc'", RelativeLayout.class);
    target.llStatusBar = Utils.findRequiredViewAsType(source, R.id.ll_status_bar, "field 'llStatusBar'", LinearLayout.class);
    target.arcProgress1 = Utils.findRequiredViewAsType(source, R.id.arc_progress1, "field 'arcProgress1'", ArcProgress.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.textStatus1, "field 'tvStatus1'", TextView.class);
    target.arcProgress2 = Utils.findRequiredViewAsType(source, R.id.arc_progress2, "field 'arcProgress2'", ArcProgress.class);
    target.tvStatus2 = Utils.findRequiredViewAsType(source, R.id.textStatus2, "field 'tvStatus2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoingOutActivity target = this.target;
    // Checking before clearing makes a repeated unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here, in the same order, so a field
    // added to one list must also be added to the other.
    target.mDrawerLayout = null;
    target.tvMissingIn = null;
    target.tvMissingOut = null;
    target.tvAbsent = null;
    target.tvRegularTotalHours = null;
    target.tvOtHours = null;
    target.tvBreakHours = null;
    target.tvTotalHours = null;
    target.swipeContainer = null;
    target.tvPunchIn = null;
    target.tvPunchOut = null;
    target.llPunchInOut = null;
    target.tvPunchInMsg = null;
    target.tvPunchOutMsg = null;
    target.llPunchInOutMsg = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
    target.arcProgress = null;
    target.tvStatus = null;
    target.rlArc = null;
    target.llStatusBar = null;
    target.arcProgress1 = null;
    target.tvStatus1 = null;
    target.arcProgress2 = null;
    target.tvStatus2 = null;
  }
}

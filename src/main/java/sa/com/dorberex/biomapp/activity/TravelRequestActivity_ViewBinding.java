/*
 * Connects a TravelRequestActivity to the views of its layout: the constructor looks up each
 * required view by resource id under a root view, checks it against the expected widget class and
 * stores it in the matching field of the activity, and unbind later clears every one of those
 * fields. The one-argument constructor uses the activity window's decor view as the root, so it
 * has to run after the activity's content view is set. Binding and unbinding are paired: the
 * target reference is dropped on the first unbind, so a second call throws.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class TravelRequestActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is held only until unbind sets it to null, so the
   * binding stops keeping the activity reachable.
   */
  private TravelRequestActivity target;

  @UiThread
  public TravelRequestActivity_ViewBinding(TravelRequestActivity target) {
    // Searching the decor view covers the whole window, so every id below must be present
    // somewhere in the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelRequestActivity_ViewBinding(TravelRequestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the quoted text, when the id is absent
    // or the view is of another class, so a layout mismatch fails here at bind time rather than as
    // a null later.
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target._mTvRequestDate = Utils.findRequiredViewAsType(source, R.id.tv_date_request, "field '_mTvRequestDate'", TextView.class);
    target._mTvDepartureDate = Utils.findRequiredViewAsType(source, R.id.tv_departure_date, "field '_mTvDepartureDate'", TextView.class);
    target._mTvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tv_arrival_date, "field '_mTvArrivalDate'", TextView.class);
    target._mTvTrip = Utils.findRequiredViewAsType(source, R.id.tv_trip, "field '_mTvTrip'", TextView.class);
    target._mTvSector1 = Utils.findRequiredViewAsType(source, R.id.tv_sector1, "field '_mTvSector1'", TextView.class);
    target._mTvSector2 = Utils.findRequiredViewAsType(source, R.id.tv_sector2, "field '_mTvSector2'", TextView.class);
    target._mTvSector3 = Utils.findRequiredViewAsType(source, R.id.tv_sector3, "field '_mTvSector3'", TextView.class);
    target.totalDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'totalDays'", TextView.class);
    target.tvTravelType = Utils.findRequiredViewAsType(source, R.id.tv_travel_type, "field 'tvTravelType'", TextView.class);
    target.tvTransportation = Utils.findRequiredViewAsType(source, R.id.tv_transportation, "field 'tvTransportation'", TextView.class);
    target.etPurpose = Utils.findRequiredViewAsType(source, R.id.et_purpose, "field 'etPurpose'", EditText.class);
    target.tvProposed = Utils.findRequiredViewAsType(source, R.id.tv_proposed, "field 'tvProposed'", TextView.class);
    target.llSector1 = Utils.findRequiredViewAsType(source, R.id.ll_sector1, "field 'llSector1'", LinearLayout.class);
    target.llSector2 = Utils.findRequiredViewAsType(source, R.id.ll_sector2, "field 'llSector2'", LinearLayout.class);
    target.llSector3 = Utils.findRequiredViewAsType(source, R.id.ll_sector3, "field 'llSector3'", LinearLayout.class);
    target.llSectorMain = Utils.findRequiredViewAsType(source, R.id.ll_sector_main, "field 'llSectorMain'", LinearLayout.class);
    target.llProposed = Utils.findRequiredViewAsType(source, R.id.ll_proposed, "field 'llProposed'", LinearLayout.class);
  }

  /**
   * The target is read and cleared first, so a repeated call hits the null check and throws
   * instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    TravelRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the activity no longer holds its views, and any later access to one
    // of these fields in the activity gets null.
    target.tvCurrentDate = null;
    target._mTvRequestDate = null;
    target._mTvDepartureDate = null;
    target._mTvArrivalDate = null;
    target._mTvTrip = null;
    target._mTvSector1 = null;
    target._mTvSector2 = null;
    target._mTvSector3 = null;
    target.totalDays = null;
    target.tvTravelType = null;
    target.tvTransportation = null;
    target.etPurpose = null;
    target.tvProposed = null;
    target.llSector1 = null;
    target.llSector2 = null;
    target.llSector3 = null;
    target.llSectorMain = null;
    target.llProposed = null;
  }
}

/*
 * Connects the activity's ButterKnife-annotated fields to their views and clears them again. The
 * constructor looks up each id under a root view and casts it to the field's type. Unbind sets
 * every field back to null and can run only once; a second call throws.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class NotificationRequestActivity_ViewBinding implements Unbinder {
  private NotificationRequestActivity target;

  @UiThread
  public NotificationRequestActivity_ViewBinding(NotificationRequestActivity target) {
    // Without an explicit root, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationRequestActivity_ViewBinding(NotificationRequestActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type stops binding with an exception
    // that names the field.
    target.tvBlankTravelList = Utils.findRequiredViewAsType(source, R.id.tv_list_blank_status, "field 'tvBlankTravelList'", TextView.class);
    target.rvStatus = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewStatus, "field 'rvStatus'", RecyclerView.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.ll_tab1 = Utils.findRequiredViewAsType(source, R.id.ll_tab1, "field 'll_tab1'", LinearLayout.class);
    target.ll_tab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab2, "field 'll_tab2'", LinearLayout.class);
    target.tab1 = Utils.findRequiredView(source, R.id.tab1, "field 'tab1'");
    target.tab2 = Utils.findRequiredView(source, R.id.tab2, "field 'tab2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the next unbind call fail the null check above.
    this.target = null;

    target.tvBlankTravelList = null;
    target.rvStatus = null;
    target.tvCurrentDate = null;
    target.ll_tab1 = null;
    target.ll_tab2 = null;
    target.tab1 = null;
    target.tab2 = null;
  }
}

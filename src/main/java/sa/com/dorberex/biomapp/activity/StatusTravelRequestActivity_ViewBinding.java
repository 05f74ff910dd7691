/*
 * Connects StatusTravelRequestActivity's @BindView fields to their views and clears them again:
 * the constructor looks up each required view by id and casts it, and unbind sets all seven fields
 * back to null.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class StatusTravelRequestActivity_ViewBinding implements Unbinder {
    private StatusTravelRequestActivity target;

    @UiThread
    public StatusTravelRequestActivity_ViewBinding(StatusTravelRequestActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set; onCreate
        // calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StatusTravelRequestActivity_ViewBinding(StatusTravelRequestActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so layout edits must keep these ids and view types.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.rvStatus = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewStatus, "field 'rvStatus'", RecyclerView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
        target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
        target.tvBlankTravelList = Utils.findRequiredViewAsType(source, R.id.tv_list_blank_status, "field 'tvBlankTravelList'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StatusTravelRequestActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind call fails at
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.rvStatus = null;
        target.tvName = null;
        target.tvEmpCode = null;
        target.ivUser = null;
        target.tvCurrentDate = null;
        target.tvBlankTravelList = null;
    }
}

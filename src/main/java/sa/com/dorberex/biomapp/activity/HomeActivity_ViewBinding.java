/*
 * Binds HomeActivity's @BindView fields to views in its layout and clears them again. The
 * one-argument constructor searches from the window's decor view, so it must run after
 * setContentView. Each lookup through Utils.findRequiredViewAsType fails when the view is missing
 * or has the wrong type, and the quoted field description names the field in that error. unbind
 * nulls every bound field and drops the target.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the activity window's root view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
    target.tvNotiCount = Utils.findRequiredViewAsType(source, R.id.tvNotiCount, "field 'tvNotiCount'", TextView.class);
    target.rlMenuButton = Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'rlMenuButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.mDrawerLayout = null;
    target.tvCurrentDate = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
    target.tvNotiCount = null;
    target.rlMenuButton = null;
  }
}

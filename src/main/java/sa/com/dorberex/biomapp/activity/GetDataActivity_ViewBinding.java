/*
 * Connects GetDataActivity's five view fields to views in its layout by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails at bind time, naming the field, when an id is missing or the view has a different type.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class GetDataActivity_ViewBinding implements Unbinder {
  private GetDataActivity target;

  @UiThread
  public GetDataActivity_ViewBinding(GetDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetDataActivity_ViewBinding(GetDataActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetDataActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mDrawerLayout = null;
    target.tvCurrentDate = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
  }
}

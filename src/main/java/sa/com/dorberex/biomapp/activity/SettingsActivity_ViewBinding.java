/*
 * Binds the six view fields of SettingsActivity from a root view by id and sets them back to null
 * on unbind. The one-argument form uses the window decor view, so the layout must already be set.
 * Each lookup throws if its id is missing or the view has a different type. A second unbind
 * throws, because the first one clears the stored target.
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

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
    // tvUrl displays the stored server url, so the layout must contain this id or binding fails.
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'tvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeated call is stopped by the guard above.
    this.target = null;

    target.mDrawerLayout = null;
    target.tvCurrentDate = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
    target.tvUrl = null;
  }
}

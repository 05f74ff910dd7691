/*
 * Looks up ten views of a UserRegistrationActivityNew (one AutoCompleteTextView, two ImageViews, a
 * DrawerLayout, three TextViews, a ProgressBar, a RecyclerView and a RelativeLayout) and assigns
 * each to the target's field; unbind nulls them all and drops the target. Unlike the other
 * bindings shown here, this class is final and its unbind carries no CallSuper annotation. The
 * short constructor binds against the window's decor view, so it belongs after setContentView.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public final class UserRegistrationActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses its null state to reject a
   * repeat call.
   */
  private UserRegistrationActivityNew target;
  @UiThread
  public UserRegistrationActivityNew_ViewBinding(UserRegistrationActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegistrationActivityNew_ViewBinding(UserRegistrationActivityNew target, View source) {
    this.target = target;

    target.mEtEmpCode = Utils.findRequiredViewAsType(source, R.id.et_employee_code, "field 'mEtEmpCode'", AutoCompleteTextView.class);
    target._mIvCross = Utils.findRequiredViewAsType(source, R.id.ivCross, "field '_mIvCross'", ImageView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
    // Here the resource ids and the field names differ, so it is the id in the call, not the field
    // name, that has to match the layout.
    target.captureProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'captureProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_user_images, "field 'mRecyclerView'", RecyclerView.class);
    target.tvNoImages = Utils.findRequiredViewAsType(source, R.id.tv_no_images, "field 'tvNoImages'", TextView.class);
    target.reCamView = Utils.findRequiredViewAsType(source, R.id.reCamView, "field 'reCamView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is taken into a local and cleared before the fields are nulled, so the binding
    // already counts as cleared while the assignments below run.
    UserRegistrationActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmpCode = null;
    target._mIvCross = null;
    target.mDrawerLayout = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
    target.captureProgressBar = null;
    target.mRecyclerView = null;
    target.tvNoImages = null;
    target.reCamView = null;
  }
}

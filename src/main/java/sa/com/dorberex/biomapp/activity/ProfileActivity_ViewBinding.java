/*
 * Looks up each view that ProfileActivity declares as a bound field and assigns it from a root
 * view, then clears those same fields on unbind. The one-argument constructor uses the activity's
 * window decor view as the root, so setContentView must already have run; the two-argument
 * constructor accepts any root view. Each lookup is required: a missing id, or a view of another
 * type, raises an error at bind time that names the field. After unbind the object holds no
 * activity reference and cannot be used again.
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

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Passes the decor view as the root so the lookups search the whole inflated layout of the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    // Kept so that unbind can find the activity whose fields it must clear.
    this.target = target;

    // The quoted string only labels the field in the error raised when this id is missing or is
    // not a DrawerLayout.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'ivProfilePic'", ImageView.class);
    // tvName1 and tvEmpCode1 are bound to different ids than tvName and tvEmpCode, so the header
    // and the profile body each get their own views.
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName1'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvEmpCode1 = Utils.findRequiredViewAsType(source, R.id.tv_empCode, "field 'tvEmpCode1'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
    target.tvBuId = Utils.findRequiredViewAsType(source, R.id.tv_bu_id, "field 'tvBuId'", TextView.class);
    target.tvPersonId = Utils.findRequiredViewAsType(source, R.id.tv_person_id, "field 'tvPersonId'", TextView.class);
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'tvMobileNumber'", TextView.class);
    target.tvAuthId = Utils.findRequiredViewAsType(source, R.id.tv_auth_id, "field 'tvAuthId'", TextView.class);
    target.tvAuthKey = Utils.findRequiredViewAsType(source, R.id.tv_auth_key, "field 'tvAuthKey'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // This guard makes a second unbind throw rather than silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the object is already marked as used even if a
    // later step fails.
    this.target = null;

    target.mDrawerLayout = null;
    target.tvCurrentDate = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target.ivUser = null;
    target.ivProfilePic = null;
    target.tvName1 = null;
    target.tvRole = null;
    target.tvEmpCode1 = null;
    target.tvCountry = null;
    target.tvEmail = null;
    target.tvOrganization = null;
    target.tvBuId = null;
    target.tvPersonId = null;
    target.tvMobileNumber = null;
    target.tvAuthId = null;
    target.tvAuthKey = null;
  }
}

/*
 * Binds the sign-up screen's views to fields of a SignUpActivity and later clears them. The
 * constructor looks up each view by its resource ID under a root view and assigns it to the field,
 * and unbind sets the same fields back to null. The fields written in the constructor and those
 * cleared in unbind must stay in step.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs, then becomes null, which is how a second unbind
   * call is detected.
   */
  private SignUpActivity target;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // With no explicit root given, every lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is not found under source or the view is not of the given
    // class, and the quoted field name appears in that error.
    target.mEtFullName = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'mEtFullName'", EditText.class);
    target.etEmpCode = Utils.findRequiredViewAsType(source, R.id.et_emp_code, "field 'etEmpCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'mEtMobileNumber'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mIvHideShow = Utils.findRequiredViewAsType(source, R.id.hide_show_password, "field 'mIvHideShow'", ImageView.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'mEtCountry'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.hideShowPassword1 = Utils.findRequiredViewAsType(source, R.id.hide_show_password1, "field 'hideShowPassword1'", ImageView.class);
    target.tvCapture = Utils.findRequiredViewAsType(source, R.id.tv_capture, "field 'tvCapture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of clearing the
    // fields a second time.
    this.target = null;

    target.mEtFullName = null;
    target.etEmpCode = null;
    target.mEtPassword = null;
    target.mEtMobileNumber = null;
    target.mEtEmail = null;
    target.mIvHideShow = null;
    target.mEtCountry = null;
    target.etConfirmPassword = null;
    target.hideShowPassword1 = null;
    target.tvCapture = null;
  }
}

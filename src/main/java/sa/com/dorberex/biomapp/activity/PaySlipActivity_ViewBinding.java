/*
 * Connects each @BindView field of PaySlipActivity to its view by resource id, and clears those
 * fields again. The two-argument constructor does the lookups in a given root view, while the
 * one-argument form uses the activity window's decor view. unbind nulls every field and may run
 * only once.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class PaySlipActivity_ViewBinding implements Unbinder {
  private PaySlipActivity target;

  @UiThread
  public PaySlipActivity_ViewBinding(PaySlipActivity target) {
    // Searches the whole window, so it must run after setContentView has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySlipActivity_ViewBinding(PaySlipActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the quoted field
    // in the message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.current_date, "field 'tvCurrentDate'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'tvMsg'", TextView.class);
    target._mWebView = Utils.findRequiredViewAsType(source, R.id.pay_slip_webview, "field '_mWebView'", WebView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.emp_code, "field 'tvEmpCode'", TextView.class);
    target._mSpinMonth = Utils.findRequiredViewAsType(source, R.id.spinner_months, "field '_mSpinMonth'", Spinner.class);
    target._mSpinYears = Utils.findRequiredViewAsType(source, R.id.spinner_years, "field '_mSpinYears'", Spinner.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'ivUser'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySlipActivity target = this.target;
    // A second unbind throws, because the first one cleared target; afterwards the activity's
    // bound view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.tvCurrentDate = null;
    target.tvMsg = null;
    target._mWebView = null;
    target.tvName = null;
    target.tvEmpCode = null;
    target._mSpinMonth = null;
    target._mSpinYears = null;
    target.ivUser = null;
  }
}

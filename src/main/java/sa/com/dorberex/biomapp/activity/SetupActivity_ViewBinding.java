/*
 * Binds SetupActivity's et_url view into its etUrl field and clears that field again on unbind.
 * Each binding can be unbound once: unbind nulls its target before clearing the field, so a second
 * call throws IllegalStateException.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target) {
    // The window's decor view is the root searched for R.id.et_url, so the content view must
    // already be set when this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    this.target = target;

    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUrl = null;
  }
}

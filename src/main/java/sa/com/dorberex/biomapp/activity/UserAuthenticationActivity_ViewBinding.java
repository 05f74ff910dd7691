/*
 * Binds the unique-id field, key field and url label of a UserAuthenticationActivity by resource
 * id and clears them on unbind; the one-argument constructor searches the activity's decor view,
 * so the content view must already be set.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class UserAuthenticationActivity_ViewBinding implements Unbinder {
  private UserAuthenticationActivity target;

  @UiThread
  public UserAuthenticationActivity_ViewBinding(UserAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAuthenticationActivity_ViewBinding(UserAuthenticationActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field from the quoted text.
    target.mEtUniqueId = Utils.findRequiredViewAsType(source, R.id.et_unique_id, "field 'mEtUniqueId'", EditText.class);
    target.mEtKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'mEtKey'", EditText.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since the first leaves the target null.
    UserAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUniqueId = null;
    target.mEtKey = null;
    target.tvUrl = null;
  }
}

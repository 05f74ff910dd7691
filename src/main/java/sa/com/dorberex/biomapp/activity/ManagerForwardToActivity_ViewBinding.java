/*
 * ButterKnife binding for ManagerForwardToActivity. It assigns the searchview and
 * verticalRecyclerView fields from the view tree, failing if either view is missing or has the
 * wrong type. unbind nulls those fields and can be called only once.
 */
package sa.com.dorberex.biomapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.com.dorberex.biomapp.R;

public class ManagerForwardToActivity_ViewBinding implements Unbinder {
  private ManagerForwardToActivity target;

  @UiThread
  public ManagerForwardToActivity_ViewBinding(ManagerForwardToActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerForwardToActivity_ViewBinding(ManagerForwardToActivity target, View source) {
    this.target = target;

    target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
    target.verticalRecyclerView = Utils.findRequiredViewAsType(source, R.id.vertical_recycler_view, "field 'verticalRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerForwardToActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchview = null;
    target.verticalRecyclerView = null;
  }
}

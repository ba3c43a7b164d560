/*
 * Binds MyViewpagerFragment's image view by id, stores it in the fragment, and routes its clicks
 * to the fragment's onClick. The returned unbinder keeps that view so unbind can remove the
 * listener and clear the field. A second call to unbind throws.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class MyViewpagerFragment$$ViewBinder<T extends MyViewpagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_viewpager, "field 'ivViewpager' and method 'onClick'");
    target.ivViewpager = finder.castView(view, R.id.iv_viewpager, "field 'ivViewpager'");
    // The view is stored on the unbinder so its listener can be cleared even after the fragment
    // field is nulled.
    unbinder.ivViewpagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyViewpagerFragment> implements Unbinder {
    private T target;

    View ivViewpagerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed before the field is cleared, because the field may already be gone
      // when the view is needed.
      ivViewpagerView.setOnClickListener(null);
      target.ivViewpager = null;
    }
  }
}

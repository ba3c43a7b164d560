/*
 * Binds the single required image view of the full-size image screen onto its field and returns an
 * unbinder that clears it. findRequiredView fails at bind time if the id is missing from the
 * layout, and unbind throws if called a second time, because the target reference is dropped after
 * the first call.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class ImageViewMaxActivity$$ViewBinder<T extends ImageViewMaxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_imaeviewmax, "field 'ivImaeviewmax'");
    target.ivImaeviewmax = finder.castView(view, R.id.iv_imaeviewmax, "field 'ivImaeviewmax'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ImageViewMaxActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivImaeviewmax = null;
    }
  }
}

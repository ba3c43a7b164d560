/*
 * Connects the download screen's web view field to its layout view and clears that field on
 * unbind.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

/**
 * Binder for TalrilinDownloadActivity. It requires test_wv in the layout and fails at bind time if
 * that view is absent.
 */
public class TalrilinDownloadActivity$$ViewBinder<T extends TalrilinDownloadActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.test_wv, "field 'webView'");
    target.webView = finder.castView(view, R.id.test_wv, "field 'webView'");
    return unbinder;
  }

  /**
   * createUnbinder is protected, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TalrilinDownloadActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because target is nulled after the first call completes,
      // which also prevents the field from being cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.webView = null;
    }
  }
}

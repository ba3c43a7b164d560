/*
 * Finds each view that DetailFragment binds by layout id, casts it into the matching fragment
 * field, and routes clicks on the publish view to the fragment's onClick. bind returns an
 * InnerUnbinder that keeps the publish view. Its unbind removes that click listener and sets every
 * bound field back to null. unbind works once, and a second call throws.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

import com.flyco.tablayout.CommonTabLayout;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so the publish view can be stored on it as soon as that view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in the error it raises.
    view = finder.findRequiredView(source, R.id.nav_tab, "field 'navTab'");
    target.navTab = finder.castView(view, R.id.nav_tab, "field 'navTab'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // The view is kept on the unbinder so its listener can be removed even after target.tvPublish
    // has been cleared.
    unbinder.publishView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.rl_web_view, "field 'rlWebView'");
    target.rlWebView = finder.castView(view, R.id.rl_web_view, "field 'rlWebView'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable view until unbind. The target reference is dropped
   * afterwards so the fragment is not kept alive by the binder.
   */
  protected static class InnerUnbinder<T extends DetailFragment> implements Unbinder {
    private T target;

    View publishView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which makes any repeated call fail here instead
      // of touching stale fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.navTab = null;
      target.tvWebErr = null;
      target.webView = null;
      // publishView is the same view as tvPublish, so its listener is removed before the field is
      // cleared.
      publishView.setOnClickListener(null);
      target.tvPublish = null;
      target.rlBottom = null;
      target.rlWebView = null;
    }
  }
}

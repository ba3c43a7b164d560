/*
 * Binds a ReceiveFragment to its inflated layout: bind finds each required view by id, puts five
 * of them into the fragment's fields and gives four of them click listeners that forward to the
 * fragment's onClick. The returned InnerUnbinder keeps the clickable views, so unbind can detach
 * their listeners and null the fields again, and it can run only once per bind.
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

public class ReceiveFragment$$ViewBinder<T extends ReceiveFragment> implements ViewBinder<T>{
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that names the description string when the id is
    // missing from source, so a layout lacking any of these ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    // Stored here because the local view is reused for the next lookup, and unbind needs this
    // reference to clear the listener.
    unbinder.tvEditView = view;
    // The debouncing listener drops repeat taps that arrive before the first one has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.rl_operation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rl_operation, "field 'rlOperation'");
    // This view and the two after it are click targets only: no fragment field receives them, so
    // the unbinder holds the only reference.
    view = finder.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
    unbinder.tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    unbinder.tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reelect, "method 'onClick'");
    unbinder.tvReelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReceiveFragment> implements Unbinder {
    View tvSelectAllView;

    View tvDeleteView;

    View tvReelectView;

    private T target;

    View tvEditView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of touching views from a binding that is already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      // Listeners are removed from the stored views because nulling the fields alone would leave
      // each view holding a listener that references the fragment.
      tvEditView.setOnClickListener(null);
      target.tvEdit = null;
      target.tvWebErr = null;
      target.webView = null;
      target.rlOperation = null;
      tvSelectAllView.setOnClickListener(null);
      tvDeleteView.setOnClickListener(null);
      tvReelectView.setOnClickListener(null);
    }
  }
}

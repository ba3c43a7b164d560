/*
 * Binds ValidCodeActivity. bind assigns the et_email view to etValidCode and attaches debouncing
 * listeners to btn_back and tv_send_email, both of which forward to target.onClick. It saves those
 * two views on the InnerUnbinder. unbind clears the field and both listeners and may run only
 * once.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

/**
 * Assigns etValidCode and routes btn_back and tv_send_email clicks to ValidCodeActivity.onClick.
 */
public class ValidCodeActivity$$ViewBinder<T extends ValidCodeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so each clicked view can be saved on it right after its listener
    // is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Only etValidCode is a field; the two buttons are looked up for their listeners only, so unbind
    // nulls no field for them.
    view = finder.findRequiredView(source, R.id.et_email, "field 'etValidCode'");
    target.etValidCode = finder.castView(view, R.id.et_email, "field 'etValidCode'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_email, "method 'onClick'");
    unbinder.tvSendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ValidCodeActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvSendEmailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the saved views, because the activity holds no fields for those
     * two buttons.
     */
    protected void unbind(T target) {
      target.etValidCode = null;
      btnBackView.setOnClickListener(null);
      tvSendEmailView.setOnClickListener(null);
    }
  }
}

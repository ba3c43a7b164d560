/*
 * Binds the reset-password screen's two password fields and two buttons onto the activity, and
 * returns an unbinder that undoes the binding. bind looks up each view by id, assigns the edit
 * texts straight to the target's fields, and wires both buttons to the target's single onClick.
 * The unbinder keeps the button views so it can detach their listeners later. unbind may run once:
 * it nulls the fields, clears the listeners, then drops the target.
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
* <p>Generated code from Butter Knife. Do not modify!</p>
*/
public class RsetPwdActivity$$ViewBinder<T extends cc.talrilin.guide.qiuqiu.account.RsetPwdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The string names the member being bound, so a missing id in the layout can be reported
    // against the field or method that needed it.
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // The activity has no field for this button, so the unbinder keeps the view itself in order to
    // clear its listener during unbind.
    unbinder.btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both buttons route to the same target.onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'onClick'");
    unbinder.btnModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends cc.talrilin.guide.qiuqiu.account.RsetPwdActivity> implements Unbinder {
    private T target;

    View btnBack;

    View btnModifyPassword;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind fails here instead of touching a target that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etNewPassword = null;
      target.etConfirmPassword = null;

      btnBack.setOnClickListener(null);
      btnModifyPassword.setOnClickListener(null);
    }
  }
}

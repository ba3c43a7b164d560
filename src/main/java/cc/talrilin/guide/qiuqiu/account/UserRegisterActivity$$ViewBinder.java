/*
 * Binds the views of UserRegisterActivity. bind looks up each required view in source and assigns
 * it to the matching field on target. For the four clickable views (back, login, confirm register
 * and protocol), it also attaches a debouncing listener that forwards to target.onClick, and it
 * keeps each of those views on the InnerUnbinder. unbind later uses those saved views to detach
 * the listeners and nulls all nine fields. It may run once per bind; a second call throws
 * IllegalStateException.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up and cast in turn, so a missing id or wrong widget type aborts at that
   * view with an exception quoting the description string, and later fields stay unassigned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the onClick method because this one view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been handled, so a double tap on confirm register starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four text inputs have no click handler, so only the field is set and no view is saved on
    // the unbinder.
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.et_register_email, "field 'etRegisterEmail'");
    target.etRegisterEmail = finder.castView(view, R.id.et_register_email, "field 'etRegisterEmail'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.tv_confirm_register, "field 'tvConfirmRegister' and method 'onClick'");
    target.tvConfirmRegister = finder.castView(view, R.id.tv_confirm_register, "field 'tvConfirmRegister'");
    unbinder.tvConfirmRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound only as a field; register() reads its checked state and no listener is
    // attached.
    view = finder.findRequiredView(source, R.id.chx_accept, "field 'chxAccept'");
    target.chxAccept = finder.castView(view, R.id.chx_accept, "field 'chxAccept'");
    view = finder.findRequiredView(source, R.id.talrilin_protocol, "field 'talrilinProtocol' and method 'onClick'");
    target.talrilinProtocol = finder.castView(view, R.id.talrilin_protocol, "field 'talrilinProtocol'");
    unbinder.talrilinProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder is the only handle for releasing these bindings.
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four clickable views so their listeners can be detached after the
   * target's fields are gone.
   */
  protected static class InnerUnbinder<T extends UserRegisterActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvLoginView;

    View tvConfirmRegisterView;

    View talrilinProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind is what makes a repeated call fail here instead of
      // touching views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed from the saved view rather than from the target field, so it does
     * not depend on those fields still being set; fields without listeners are simply nulled.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      target.etNickname = null;
      target.etRegisterEmail = null;
      target.etRegisterPassword = null;
      target.etConfirmPassword = null;
      tvConfirmRegisterView.setOnClickListener(null);
      target.tvConfirmRegister = null;
      target.chxAccept = null;
      talrilinProtocolView.setOnClickListener(null);
      target.talrilinProtocol = null;
    }
  }
}

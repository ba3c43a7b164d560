/*
 * Connects UserLoginActivity to its layout. bind looks up eight views in source and stores each in
 * the matching activity field. The five clickable ones also get a listener that forwards to
 * target.onClick. bind returns an InnerUnbinder holding those five views, and unbind on it
 * detaches the listeners and nulls every bound field. unbind works once; a second call throws
 * IllegalStateException.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class UserLoginActivity$$ViewBinder<T extends cc.talrilin.guide.qiuqiu.account.UserLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The email and password fields are only read by the activity, so they get no listener and the
    // unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.et_login_email, "field 'etLoginEmail'");
    target.etLoginEmail = finder.castView(view, R.id.et_login_email, "field 'etLoginEmail'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
    target.etLoginPassword = finder.castView(view, R.id.et_login_password, "field 'etLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    unbinder.tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rlTitleBar'");
    target.rlTitleBar = finder.castView(view, R.id.rl_title_bar, "field 'rlTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_weixin_login, "field 'ivWeixinLogin' and method 'onClick'");
    target.ivWeixinLogin = finder.castView(view, R.id.iv_weixin_login, "field 'ivWeixinLogin'");
    unbinder.ivWeixinLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onClick'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    unbinder.tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this to undo the bindings; nothing is detached until unbind runs.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an InnerUnbinder subclass that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the five views that got listeners; target also marks whether the bindings
   * are still live.
   */
  protected static class InnerUnbinder<T extends UserLoginActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View tvRegisterView;

    View tvLoginView;

    View ivWeixinLoginView;

    View tvForgetPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so a second call fails here instead of
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed along with the fields, so no view can still call onClick on a target
     * whose fields are null.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      tvRegisterView.setOnClickListener(null);
      target.tvRegister = null;
      target.etLoginEmail = null;
      target.etLoginPassword = null;
      tvLoginView.setOnClickListener(null);
      target.tvLogin = null;
      target.rlTitleBar = null;
      ivWeixinLoginView.setOnClickListener(null);
      target.ivWeixinLogin = null;
      tvForgetPwdView.setOnClickListener(null);
      target.tvForgetPwd = null;
    }
  }
}

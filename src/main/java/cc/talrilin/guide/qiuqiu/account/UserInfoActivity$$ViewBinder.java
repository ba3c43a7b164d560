/*
 * Binds the profile screen's views into a UserInfoActivity. bind looks up each required view by
 * id, casts it into the matching field of the target and, for seven of them, installs a click
 * listener that forwards to target.onClick. Those seven views are also recorded on an
 * InnerUnbinder, which bind returns. Calling its unbind later removes the listeners and nulls
 * every bound field, and a second call fails.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it as it
    // is found. createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not present in source, and the description string is
    // used in that error message. The "and method 'onClick'" part marks the views that also
    // receive a listener.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Keeping the raw view lets unbind detach its listener later without reading the target field,
    // which unbind nulls.
    unbinder.btnBackView = view;
    // All seven listeners route to the single target.onClick, which switches on the view id.
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    unbinder.imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener and no slot on the unbinder, so unbind only nulls
    // their fields.
    view = finder.findRequiredView(source, R.id.tv_user_emil, "field 'tvUserEmil'");
    target.tvUserEmil = finder.castView(view, R.id.tv_user_emil, "field 'tvUserEmil'");
    view = finder.findRequiredView(source, R.id.rl_user_email, "field 'rlUserEmail'");
    target.rlUserEmail = finder.castView(view, R.id.rl_user_email, "field 'rlUserEmail'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvUserNickname'");
    target.tvUserNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvUserNickname'");
    view = finder.findRequiredView(source, R.id.rl_user_nickname, "field 'rlUserNickname' and method 'onClick'");
    target.rlUserNickname = finder.castView(view, R.id.rl_user_nickname, "field 'rlUserNickname'");
    unbinder.rlUserNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_gender, "field 'tvUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_gender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.rl_user_gender, "field 'rlUserGender' and method 'onClick'");
    target.rlUserGender = finder.castView(view, R.id.rl_user_gender, "field 'rlUserGender'");
    unbinder.rlUserGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_signature, "field 'tvUserSignature'");
    target.tvUserSignature = finder.castView(view, R.id.tv_user_signature, "field 'tvUserSignature'");
    view = finder.findRequiredView(source, R.id.rl_user_signature, "field 'rlUserSignature' and method 'onClick'");
    target.rlUserSignature = finder.castView(view, R.id.rl_user_signature, "field 'rlUserSignature'");
    unbinder.rlUserSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_modify_password, "field 'tvModifyPassword' and method 'onClick'");
    target.tvModifyPassword = finder.castView(view, R.id.tv_modify_password, "field 'tvModifyPassword'");
    unbinder.tvModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and the seven views whose click listeners must be detached.
   * Fields bound without a listener need no view reference here.
   */
  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View imgAvatarView;

    View rlUserNicknameView;

    View rlUserGenderView;

    View rlUserSignatureView;

    View btnLogoutView;

    View tvModifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws
      // IllegalStateException instead of nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before target is dropped, because unbind(T) needs the target to
      // reach them.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener stops the view from holding the anonymous listener, which captures
      // the target.
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      imgAvatarView.setOnClickListener(null);
      target.imgAvatar = null;
      target.tvUserEmil = null;
      target.rlUserEmail = null;
      target.tvUserNickname = null;
      rlUserNicknameView.setOnClickListener(null);
      target.rlUserNickname = null;
      target.tvUserGender = null;
      rlUserGenderView.setOnClickListener(null);
      target.rlUserGender = null;
      target.tvUserSignature = null;
      rlUserSignatureView.setOnClickListener(null);
      target.rlUserSignature = null;
      btnLogoutView.setOnClickListener(null);
      target.btnLogout = null;
      tvModifyPasswordView.setOnClickListener(null);
      target.tvModifyPassword = null;
    }
  }
}

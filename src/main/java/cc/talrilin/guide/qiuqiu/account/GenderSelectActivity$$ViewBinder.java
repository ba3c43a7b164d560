/*
 * Connects GenderSelectActivity's back button, three gender rows and their three check-mark images
 * to the activity's fields by id. The back button and each row get a debouncing listener that
 * forwards to onClick; the images are only assigned. The unbinder keeps the four clickable views
 * so unbind can clear their listeners, and it nulls all seven fields.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class GenderSelectActivity$$ViewBinder<T extends GenderSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a missing id fails binding, with the description text naming the
    // field and, for clickable views, the onClick method.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.btnBackView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a rapid double tap on a view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    target.ivConfirmMan = finder.castView(view, R.id.iv_confirm_man, "field 'ivConfirmMan'");
    view = finder.findRequiredView(source, R.id.rl_gender_man, "field 'rlGenderMan' and method 'onClick'");
    target.rlGenderMan = finder.castView(view, R.id.rl_gender_man, "field 'rlGenderMan'");
    unbinder.genderManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    target.ivConfirmWoman = finder.castView(view, R.id.iv_confirm_woman, "field 'ivConfirmWoman'");
    view = finder.findRequiredView(source, R.id.rl_gender_woman, "field 'rlGenderWoman' and method 'onClick'");
    target.rlGenderWoman = finder.castView(view, R.id.rl_gender_woman, "field 'rlGenderWoman'");
    unbinder.genderWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    target.ivConfirmSecrecy = finder.castView(view, R.id.iv_confirm_secrecy, "field 'ivConfirmSecrecy'");
    view = finder.findRequiredView(source, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy' and method 'onClick'");
    target.rlGenderSecrecy = finder.castView(view, R.id.rl_gender_secrecy, "field 'rlGenderSecrecy'");
    unbinder.genderSecrecyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses may override this to return a subclass of InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GenderSelectActivity> implements Unbinder {
    private T target;

    View btnBackView;

    View genderManView;

    View genderWomanView;

    View genderSecrecyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears bindings at most once. A second call throws IllegalStateException because target is
     * already null.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Works from the recorded view references, so the listeners can be detached even though the
     * matching target fields are set to null in the same pass.
     */
    protected void unbind(T target) {
      btnBackView.setOnClickListener(null);
      target.btnBack = null;

      target.ivConfirmMan = null;

      genderManView.setOnClickListener(null);
      target.rlGenderMan = null;

      target.ivConfirmWoman = null;

      genderWomanView.setOnClickListener(null);
      target.rlGenderWoman = null;

      target.ivConfirmSecrecy = null;

      genderSecrecyView.setOnClickListener(null);
      target.rlGenderSecrecy = null;
    }
  }
}

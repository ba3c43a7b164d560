/*
 * Binds the sign-up screen's views by id onto the activity's fields and sends taps on the back and
 * publish buttons to its onClick, returning an unbinder that undoes both. Each view is looked up
 * with findRequiredView, so a missing id fails at bind time, and is then cast into the target
 * field. The two clickable views are kept on the unbinder so their listeners can be detached
 * later. unbind may run only once per bind, because the target reference is dropped afterwards.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class ActivitySignUpActivity$$ViewBinder<T extends ActivitySignUpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that the clickable views found below can be stored on it as
    // they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBack = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding, and both buttons share
    // the one onClick handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_question, "method 'onClick'");
    unbinder.tvPublishQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivitySignUpActivity> implements Unbinder {
    private T target;

    View btnBack;

    View tvPublishQuestion;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws here, because target is set to null after the first call finishes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      target.gvPicture = null;

      btnBack.setOnClickListener(null);
      tvPublishQuestion.setOnClickListener(null);
    }
  }
}

/*
 * Binds the four views that AnswerFragment uses, looking each one up by resource id in the given
 * source and casting it to its field type, and returns an unbinder that later clears those same
 * fields.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;

public class AnswerFragment$$ViewBinder<T extends cc.talrilin.guide.qiuqiu.fragment.AnswerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field so that a failed lookup or cast reports which
    // field it was; note that lvAnswer is bound from the lv_question id.
    view = (View) finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = (TextView) finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = (View) finder.findRequiredView(source, R.id.lv_question, "field 'lvAnswer'");
    target.lvAnswer = (PullToRefreshListView) finder.castView(view, R.id.lv_question, "field 'lvAnswer'");
    view = (View) finder.findRequiredView(source, R.id.bt_question, "field 'btQuestion'");
    target.btQuestion = (Button) finder.castView(view, R.id.bt_question, "field 'btQuestion'");
    view = (View) finder.findRequiredView(source, R.id.rl_question_bottom, "field 'rlQuestionBottom'");
    target.rlQuestionBottom = (RelativeLayout) finder.castView(view, R.id.rl_question_bottom, "field 'rlQuestionBottom'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can supply its own InnerUnbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends cc.talrilin.guide.qiuqiu.fragment.AnswerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: the target reference is dropped after the first call, so a
      // second call throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the four fields that bind set, so the fragment holds no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tvWebErr = null;
      target.lvAnswer = null;
      target.btQuestion = null;
      target.rlQuestionBottom = null;
    }
  }
}

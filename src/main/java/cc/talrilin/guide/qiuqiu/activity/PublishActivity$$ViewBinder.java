/*
 * Connects the ten view fields of a PublishActivity to views in its layout, and clears them again
 * later. bind looks up each id through the Finder, casts the view to the field's type and assigns
 * it. It then returns an InnerUnbinder that holds the activity. Calling unbind on that object
 * nulls the same ten fields and drops its reference, so calling it a second time throws.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;

public class PublishActivity$$ViewBinder<T extends PublishActivity>
        implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup requires the view to exist. The quoted field name is what the error reports when
    // an id is missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    view = finder.findRequiredView(source, R.id.lv_sendquestion, "field 'lvSendquestion'");
    target.lvSendquestion = finder.castView(view, R.id.lv_sendquestion, "field 'lvSendquestion'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
    target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_reelect, "field 'tvReelect'");
    target.tvReelect = finder.castView(view, R.id.tv_reelect, "field 'tvReelect'");
    view = finder.findRequiredView(source, R.id.rl_operation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rl_operation, "field 'rlOperation'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder subtype with
   * extra fields to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PublishActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final, so the already-cleared check always runs before the fields are touched.
     * Setting target to null afterwards is what makes a repeated call fail instead of clearing
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This nulls exactly the fields that bind assigned, so the activity holds no view references
     * once it is unbound.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvEdit = null;
      target.rlTitle = null;
      target.tvWebErr = null;
      target.lvSendquestion = null;
      target.tvSelectAll = null;
      target.tvDelete = null;
      target.tvReelect = null;
      target.rlOperation = null;
      target.btnBack = null;
    }
  }
}

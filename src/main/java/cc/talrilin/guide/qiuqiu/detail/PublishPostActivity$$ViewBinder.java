/*
 * Connects PublishPostActivity's views to its fields and its click handler, and later undoes that.
 * bind looks up each view by resource id in source through the finder and casts it into the
 * matching target field. For the six clickable views it attaches a listener that forwards to
 * target.onClick, and it records those views on an InnerUnbinder. The returned unbinder later
 * removes those listeners and nulls every bound field. bind must run before unbind, and unbind
 * succeeds only once.
 */
package cc.talrilin.guide.qiuqiu.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

/**
 * Works with any subclass of PublishPostActivity, because it assigns the package-private fields
 * directly rather than through accessors.
 */
public class PublishPostActivity$$ViewBinder<T extends PublishPostActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
  // The unbinder is created first so that each clickable view can be recorded on it as soon as it
  // is bound. createUnbinder is the hook a subclass can override to supply its own InnerUnbinder.
  cc.talrilin.guide.qiuqiu.detail.PublishPostActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
  View view;
  // findRequiredView fails at bind time if the id is absent from source, and its message names the
  // field and the method. A layout missing any of these ids therefore never leaves a field
  // silently null.
  view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    unbinder.viewBtnBack = view;
    // Every clickable view forwards to the same target.onClick, which chooses its action by view
    // id. The debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  view = finder.findRequiredView(source, R.id.tv_publish_question, "field 'tvPublishQuestion' and method 'onClick'");
    target.tvPublishQuestion = finder.castView(view, R.id.tv_publish_question, "field 'tvPublishQuestion'");
    unbinder.viewTvPublishQuestion = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  // Views without a click handler are only assigned. They are not stored on the unbinder because
  // they have no listener to remove later.
  view = finder.findRequiredView(source, R.id.et_question_title, "field 'etQuestionTitle'");
    target.etQuestionTitle = finder.castView(view, R.id.et_question_title, "field 'etQuestionTitle'");
  view = finder.findRequiredView(source, R.id.et_question_content, "field 'etQuestionContent'");
    target.etQuestionContent = finder.castView(view, R.id.et_question_content, "field 'etQuestionContent'");
  view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
  view = finder.findRequiredView(source, R.id.rl_game_label, "field 'rlGameLabel' and method 'onClick'");
    target.rlGameLabel = finder.castView(view, R.id.rl_game_label, "field 'rlGameLabel'");
    unbinder.viewRlGameLabel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'");
    target.tvLabelName = finder.castView(view, R.id.tv_label_name, "field 'tvLabelName'");
  view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow' and method 'onClick'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
    unbinder.viewIvRightArrow = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  view = finder.findRequiredView(source, R.id.gv_picture, "field 'gvPicture'");
    target.gvPicture = finder.castView(view, R.id.gv_picture, "field 'gvPicture'");
  view = finder.findRequiredView(source, R.id.btn_drawer_back, "field 'btnDrawerBack' and method 'onClick'");
    target.btnDrawerBack = finder.castView(view, R.id.btn_drawer_back, "field 'btnDrawerBack'");
    unbinder.viewBtnDrawerBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    unbinder.viewBtnConfirm = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
  view = finder.findRequiredView(source, R.id.lv_tags, "field 'lvTags'");
    target.lvTags = finder.castView(view, R.id.lv_tags, "field 'lvTags'");
  // The unbinder keeps a reference to target until unbind is called.
  return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the six views that received listeners, so unbind can clear those
   * listeners through its own references instead of the target's fields.
   */
  protected static class InnerUnbinder<T extends PublishPostActivity> implements Unbinder {
    private T target;

    View viewBtnBack;

    View viewTvPublishQuestion;

    View viewRlGameLabel;

    View viewIvRightArrow;

    View viewBtnDrawerBack;

    View viewBtnConfirm;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call sets target to null, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // target is cleared only after unbind(target), so the protected overload still receives a
      // live activity.
      target = null;
    }

    /**
     * For each clickable view, the listener is removed before its field is nulled. Views with no
     * listener are simply nulled.
     */
    protected void unbind(T target) {
      viewBtnBack.setOnClickListener(null);
      target.btnBack = null;
      viewTvPublishQuestion.setOnClickListener(null);
      target.tvPublishQuestion = null;
      target.etQuestionTitle = null;
      target.etQuestionContent = null;
      target.tvRemainNumber = null;
      viewRlGameLabel.setOnClickListener(null);
      target.rlGameLabel = null;
      target.tvLabelName = null;
      viewIvRightArrow.setOnClickListener(null);
      target.ivRightArrow = null;
      target.gvPicture = null;
      viewBtnDrawerBack.setOnClickListener(null);
      target.btnDrawerBack = null;
      viewBtnConfirm.setOnClickListener(null);
      target.btnConfirm = null;
      target.drawerLayout = null;
      target.lvTags = null;
    }
  }
}

/*
 * Binds eight views from the activity's layout into its fields and clears them again later. bind
 * looks up each id through the Finder, casts the view to the field's type and stores it on the
 * target. It then returns an InnerUnbinder that holds the same target. Calling unbind on that
 * object nulls exactly those eight fields, so the two methods must be kept in step when a bound
 * field is added or removed.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;

public class SocailDetailActivity$$ViewBinder<T extends SocailDetailActivity> implements ViewBinder<T> {
  /**
   * Each view goes through findRequiredView, so an id missing from the layout stops binding with
   * the quoted field name as context instead of leaving that field null. The eight lookups do not
   * depend on each other, so their order carries no meaning.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SocailDetailActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_socaildetail_back, "field 'tvSocaildetailBack'");
    target.tvSocaildetailBack = (TextView) finder.castView(view, R.id.tv_socaildetail_back, "field 'tvSocaildetailBack'");
    view = finder.findRequiredView(source, R.id.tv_socaildetail_publish, "field 'tvSocaildetailPublish'");
    target.tvSocaildetailPublish = (TextView) finder.castView(view, R.id.tv_socaildetail_publish, "field 'tvSocaildetailPublish'");
    view = finder.findRequiredView(source, R.id.lv_socailDetail, "field 'lvSocailDetail'");
    target.lvSocailDetail = (ListView) finder.castView(view, R.id.lv_socailDetail, "field 'lvSocailDetail'");
    view = finder.findRequiredView(source, R.id.et_poppupwindow, "field 'etPoppupwindow'");
    target.etPoppupwindow = (EditText) finder.castView(view, R.id.et_poppupwindow, "field 'etPoppupwindow'");
    view = finder.findRequiredView(source, R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
    target.tvPoppupwindowSend = (TextView) finder.castView(view, R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
    view = finder.findRequiredView(source, R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
    target.ivPoppupwindowAdd = (ImageView) finder.castView(view, R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
    view = finder.findRequiredView(source, R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
    target.gvPoppupwindowImage = (GridView) finder.castView(view, R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
    view = finder.findRequiredView(source, R.id.rl_pupwindow, "field 'rlPupwindow'");
    target.rlPupwindow = (RelativeLayout) finder.castView(view, R.id.rl_pupwindow, "field 'rlPupwindow'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder that also
   * clears fields it adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SocailDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks a binding that was already released. Because of this check, unbind
      // works once, and a second call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must list every field that bind assigns. A field left out here keeps its view reference
     * after unbind.
     */
    protected void unbind(T target) {
      target.tvSocaildetailBack = null;
      target.tvSocaildetailPublish = null;
      target.lvSocailDetail = null;
      target.etPoppupwindow = null;
      target.tvPoppupwindowSend = null;
      target.ivPoppupwindowAdd = null;
      target.gvPoppupwindowImage = null;
      target.rlPupwindow = null;
    }
  }
}

/*
 * Binds four views of a SocailFragment layout into the fragment's fields and later clears them.
 * bind looks up each required view in the source by resource id, casts it to the field's type and
 * stores it on the target, then returns an Unbinder that holds the target. Calling unbind nulls
 * those same four fields and drops the target, so a second call fails. Subclasses can change the
 * unbinder through createUnbinder and extend the clearing by overriding unbind(T).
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

public class SocailFragment$$ViewBinder<T extends SocailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source; the quoted field name is the
    // text used in that error.
    View view = (View) finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = (TextView) finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'");
    View view1 = (View) finder.findRequiredView(source, R.id.lv_social, "field 'lvSocial'");
    target.lvSocial = (PullToRefreshListView) finder.castView(view1, R.id.lv_social, "field 'lvSocial'");
    View view2 = (View) finder.findRequiredView(source, R.id.bt_publish_postive, "field 'btPublishPostive'");
    target.btPublishPostive = (Button) finder.castView(view2, R.id.bt_publish_postive, "field 'btPublishPostive'");
    View view3 = (View) finder.findRequiredView(source, R.id.rl_socail_bottom, "field 'rlSocailBottom'");
    target.rlSocailBottom = (RelativeLayout) finder.castView(view3, R.id.rl_socail_bottom, "field 'rlSocailBottom'");
    return unbinder;
  }

  /**
   * Hook for subclasses to supply their own unbinder; the default just wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SocailFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeated call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target after clearing the fields is what makes the guard above catch a second
      // call.
      target = null;
    }

    protected void unbind(T target) {
      target.tvWebErr = null;
      target.lvSocial = null;
      target.btPublishPostive = null;
      target.rlSocailBottom = null;
    }
  }
}

/*
 * Connects eight view fields of the activity to views in its layout and later clears them. bind
 * looks up each required view by id in source, casts it to the field's type and stores it on the
 * target, then returns the unbinder made by createUnbinder. Calling unbind on that unbinder nulls
 * the same eight fields. It may be called only once.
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

public class AswerDetailActivity$$ViewBinder<T extends AswerDetailActivity>
        implements ViewBinder<T> {
    /**
     * Looks up the ids in field order. findRequiredView reports the quoted field description when
     * an id is absent from source, so the layout must hold all eight ids. Each view is fetched and
     * cast into the shared local before it is assigned to the target.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made through the protected hook, so a subclass can return its own
        // InnerUnbinder that clears extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_answerdetail_back, "field 'tvAnswerdetailBack'");
        target.tvAnswerdetailBack = finder.castView(view, R.id.tv_answerdetail_back, "field 'tvAnswerdetailBack'");
        view = finder.findRequiredView(source, R.id.tv_answerdetail_publish, "field 'tvAnswerdetailPublish'");
        target.tvAnswerdetailPublish = finder.castView(view, R.id.tv_answerdetail_publish, "field 'tvAnswerdetailPublish'");
        view = finder.findRequiredView(source, R.id.lv_answerDetail, "field 'lvAnswerDetail'");
        target.lvAnswerDetail = finder.castView(view, R.id.lv_answerDetail, "field 'lvAnswerDetail'");
        view = finder.findRequiredView(source, R.id.et_poppupwindow, "field 'etPoppupwindow'");
        target.etPoppupwindow = finder.castView(view, R.id.et_poppupwindow, "field 'etPoppupwindow'");
        view = finder.findRequiredView(source, R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
        target.tvPoppupwindowSend = finder.castView(view, R.id.tv_poppupwindow_send, "field 'tvPoppupwindowSend'");
        view = finder.findRequiredView(source, R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
        target.ivPoppupwindowAdd = finder.castView(view, R.id.iv_poppupwindow_add, "field 'ivPoppupwindowAdd'");
        view = finder.findRequiredView(source, R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
        target.gvPoppupwindowImage = finder.castView(view, R.id.gv_poppupwindow_image, "field 'gvPoppupwindowImage'");
        view = finder.findRequiredView(source, R.id.rl_pupwindow, "field 'rlPupwindow'");
        target.rlPupwindow = finder.castView(view, R.id.rl_pupwindow, "field 'rlPupwindow'");
        return unbinder;
    }

    /**
     * Override point for subclasses. The returned unbinder must hold the same target that bind
     * filled.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Keeps the bound target until unbind. A null target means the bindings are already cleared.
     */
    protected static class InnerUnbinder<T extends AswerDetailActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final, so the once-only check cannot be skipped. The field is nulled after unbind(T), so
         * a second call throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Must list every field that bind assigns. A field left out here would keep its view
         * referenced after unbinding.
         */
        protected void unbind(T target) {
            target.tvAnswerdetailBack = null;
            target.tvAnswerdetailPublish = null;
            target.lvAnswerDetail = null;
            target.etPoppupwindow = null;
            target.tvPoppupwindowSend = null;
            target.ivPoppupwindowAdd = null;
            target.gvPoppupwindowImage = null;
            target.rlPupwindow = null;
        }
    }
}

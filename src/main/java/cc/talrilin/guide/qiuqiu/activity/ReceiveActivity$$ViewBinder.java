/*
 * Binds the ReceiveActivity layout's views into the activity's fields and connects five of them to
 * the activity's onClick, then returns an unbinder that releases them later. bind looks up each id
 * through the Finder, casts the view into its target field and, for each clickable view, records
 * it on the InnerUnbinder and attaches a listener that forwards to target.onClick. The unbinder
 * keeps the recorded views so that unbind can detach their listeners before it nulls the fields.
 * Call unbind once, after bind.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;

public class ReceiveActivity$$ViewBinder<T extends ReceiveActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'"
        );
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'"
        );
    // The view is kept here as well as in the target field so unbind can still reach it to detach
    // the listener.
    unbinder.tvEditView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. All five
    // listeners pass the view to the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'"
        );
    view = finder.findRequiredView(source, R.id.tv_web_err, "field 'tvWebErr'");
    target.tvWebErr = finder.castView(view, R.id.tv_web_err, "field 'tvWebErr'"
        );
    view = finder.findRequiredView(source, R.id.lv_receive_reply, "field 'lvReceiveReply'");
    target.lvReceiveReply = finder.castView(view, R.id.lv_receive_reply, "field 'lvReceiveReply'"
        );
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'"
        );
    unbinder.tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'"
        );
    unbinder.tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reelect, "field 'tvReelect' and method 'onClick'");
    target.tvReelect = finder.castView(view, R.id.tv_reelect, "field 'tvReelect'"
        );
    unbinder.tvReelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_operation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rl_operation, "field 'rlOperation'"
        );
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'"
        );
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The caller keeps this unbinder and calls unbind on it when the bound views should be
    // released.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the five clickable views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends ReceiveActivity> implements Unbinder {
    private T target;

    View tvEditView;

    View tvSelectAllView;

    View tvDeleteView;

    View tvReelectView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each stored click listener and nulls every bound field on the target. Subclasses
     * can override this to clear more.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      tvEditView.setOnClickListener(null);
      target.tvEdit = null;
      target.rlTitle = null;
      target.tvWebErr = null;
      target.lvReceiveReply = null;
      tvSelectAllView.setOnClickListener(null);
      target.tvSelectAll = null;
      tvDeleteView.setOnClickListener(null);
      target.tvDelete = null;
      tvReelectView.setOnClickListener(null);
      target.tvReelect = null;
      target.rlOperation = null;
      btnBackView.setOnClickListener(null);
      target.btnBack = null;
    }
  }
}

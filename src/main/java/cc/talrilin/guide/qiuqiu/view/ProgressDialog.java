/*
 * Shows and hides a dialog kept in a static field. The package-private show and hide are shared
 * with the report notice dialogs, and each of those keeps its own static field. So a loading
 * dialog and a report notice can be on screen at the same time without replacing each other.
 */
package cc.talrilin.guide.qiuqiu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 加载中对话框
 */
public class ProgressDialog {

    /**
     * The last dialog shown, or null before the first call; it is kept after hiding and replaced
     * on the next show.
     */
    private static Dialog sDialog;

    public static void showProgressDialog(Context context) {
        sDialog = show(sDialog, context, R.layout.dialog_progress, R.string.dialog_loading);
    }

    public static void hideProgressDialog(Context context) {
        hide(sDialog);
    }

    //同一页面正在显示则复用,否则关掉旧的再新建
    static Dialog show(Dialog dialog, Context context, int layoutId, int textId) {
        // The dialog is reused only if it exists, is still showing and is owned by this same
        // activity instance. Otherwise the old one is dismissed and a new one is built.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            return dialog;
        }
        hide(dialog);
        dialog = new Dialog(context);
        // The cast means context must be an Activity; an application context throws
        // ClassCastException.
        dialog.setOwnerActivity((Activity) context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain a TextView with id tv_dialog_text, or the following line throws
        // NullPointerException.
        dialog.setContentView(layoutId);
        ((TextView) dialog.findViewById(R.id.tv_dialog_text)).setText(textId);
        dialog.show();
        return dialog;
    }

    //子线程调用时切到主线程关闭
    static void hide(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, because the owner may be
                // destroyed in between.
                if (dialog.isShowing() && !dialog.getOwnerActivity().isDestroyed()) {
                    dialog.dismiss();
                }
            }
        };
        // Dialogs must be touched on the main thread. From a worker thread the dismiss is posted,
        // so the dialog can still be showing when hide returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }
}

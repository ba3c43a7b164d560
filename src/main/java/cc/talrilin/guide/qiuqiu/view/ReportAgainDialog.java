/*
 * Shows the report-again notice through ProgressDialog's shared show and hide. It keeps its own
 * static dialog, so it never replaces the loading dialog.
 */
package cc.talrilin.guide.qiuqiu.view;

import android.app.Dialog;
import android.content.Context;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 已经举报过的提示
 */
public class ReportAgainDialog {

    private static Dialog sDialog;

    public static void show(Context context) {
        // Reused if already showing on the same activity; otherwise any earlier notice of this
        // class is dismissed first.
        sDialog = ProgressDialog.show(sDialog, context, R.layout.dialog_notice, R.string.dialog_report_again);
    }

    public static void hide(Context context) {
        ProgressDialog.hide(sDialog);
    }
}

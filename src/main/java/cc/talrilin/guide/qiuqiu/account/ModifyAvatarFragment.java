/*
 * Shows a dialog with no title and three choices, and reports the tapped choice to a listener as
 * an integer: 0, 1 or 2, as listed in the class comment. The caller sets the listener through
 * setOperationListener. The listener is not saved with the fragment, so after recreation it is
 * null and a tap just closes the dialog.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 选择图片来源:拍照(0)、相册(1)、取消(2)
 */
public class ModifyAvatarFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Held only in memory; it must be set before the dialog is shown for taps to reach the caller.
     */
    private AvatarOperationListener mOperationListener;

    public void setOperationListener(AvatarOperationListener listener) {
        mOperationListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_modify_avatar, container, false);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_choose_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        //页面重建后没有监听,直接关闭
        if (mOperationListener == null) {
            dismiss();
            return;
        }
        // The three choices do not dismiss the dialog here; closing it is left to the listener.
        switch (v.getId()) {
            case R.id.tv_take_photo:
                mOperationListener.handleByOperationType(0);
                break;
            case R.id.tv_choose_album:
                mOperationListener.handleByOperationType(1);
                break;
            case R.id.tv_cancel:
                mOperationListener.handleByOperationType(2);
                break;
        }
    }

    public interface AvatarOperationListener {
        void handleByOperationType(int type);
    }
}

/*
 * Extends GridView in two ways. It reports its full content height instead of a scrollable window.
 * Touches that miss every cell go to an optional listener, which can decide whether the grid
 * consumes them.
 */
package cc.talrilin.guide.qiuqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 显示全部高度的GridView,用于嵌套在ListView中
 */
public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPositionListener;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes GridView lay out every row. The shift by 2 is needed
        // because a MeasureSpec keeps its mode in the top two bits, leaving 30 bits for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPositionListener = listener;
    }

    //点在空白处交给监听处理,返回false则事件传给外层条目
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pointToPosition returns INVALID_POSITION for blank space between or after cells; with no
        // listener set, those touches reach GridView as usual.
        if (mTouchInvalidPositionListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            // If the listener returns false for ACTION_DOWN, this view receives no more events of
            // that gesture.
            return mTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int action);
    }
}

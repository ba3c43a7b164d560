/*
 * Extends ListView with a pull-down header and end-of-list loading. dispatchTouchEvent drags the
 * header by changing its top padding, and calls onRefresh when the header is released fully shown.
 * onScroll calls onLoadMore each time the last row comes into view. The refreshing and loading
 * flags block new calls until onRefreshComplete clears them, so the owner must call it after every
 * onRefresh and onLoadMore, whether the request worked or not.
 */
package cc.talrilin.guide.qiuqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Hidden above the list by a negative top padding equal to its own height.
     */
    private TextView mHeader;
    private int mHeaderHeight;
    //按下时在顶部才记录,-1表示不下拉
    private float mStartY = -1;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    //上次滚动时最后一条是否可见,防止完成后重复加载
    private boolean mAtEnd;
    private OnRefreshListener mListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // any layout pass.
        mHeader.measure(0, 0);
        mHeaderHeight = mHeader.getMeasuredHeight();
        // A top padding of minus the height pulls the header fully out of sight; a 120 px header
        // gets -120.
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        // Added in the constructor, before any adapter is set, which older platform versions
        // require.
        addHeaderView(mHeader);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    //刷新或加载完成
    public void onRefreshComplete(boolean success) {
        // Clears both flags, whichever operation finished, and hides the header again.
        mRefreshing = false;
        mLoadingMore = false;
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        mHeader.setText(R.string.refresh_pull);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start only when position 0, the header, is the first visible row, no
                // refresh is running and a listener is set. Otherwise -1 turns off the drag for
                // this gesture.
                mStartY = getFirstVisiblePosition() == 0 && !mRefreshing && mListener != null ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY >= 0) {
                    // Padding follows the finger distance minus the header height. With a 120 px
                    // header, a 50 px drag gives -70, and a 200 px drag gives 80, which shows the
                    // whole header plus an 80 px gap. Dragging upward is clamped at -120.
                    int top = (int) (ev.getY() - mStartY) - mHeaderHeight;
                    mHeader.setPadding(0, Math.max(top, -mHeaderHeight), 0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStartY >= 0) {
                    mStartY = -1;
                    //拉出整个头部后松开才刷新
                    if (mHeader.getPaddingTop() >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        mHeader.setPadding(0, 0, 0, 0);
                        mHeader.setText(R.string.refresh_loading);
                        // The header stays at padding 0 with the loading text until
                        // onRefreshComplete.
                        mListener.onRefresh();
                    } else {
                        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling runs alongside the header drag.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible and there is more than the header. For example, a
        // header plus 10 items gives a total of 11, and first 5 with 6 visible reaches 11. A list
        // holding only the header never counts.
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > getHeaderViewsCount();
        // Fires only on the change into atEnd, so repeated scroll callbacks while the end stays
        // visible don't load again. A running refresh also blocks it.
        if (atEnd && !mAtEnd && !mLoadingMore && !mRefreshing && mListener != null) {
            mLoadingMore = true;
            mListener.onLoadMore();
        }
        mAtEnd = atEnd;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}

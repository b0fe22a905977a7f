// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): wraps its content; pull down refreshes, pull up loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, noMoreData, enableLoadMore = true, blockWhenRefresh, blockWhenLoading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener l) { refreshListener = l; }

    public void setOnLoadMoreListener(OnLoadMoreListener l) { loadMoreListener = l; }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener l) { refreshListener = l; loadMoreListener = l; }

    public void setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; }

    public void setDisableContentWhenRefresh(boolean disable) { blockWhenRefresh = disable; }

    public void setDisableContentWhenLoading(boolean disable) { blockWhenLoading = disable; }

    /** Starts a refresh as a pull down does: a new list, so "no more data" is cleared. */
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        noMoreData = false;
        // The listener runs synchronously inside autoRefresh, with no header drawn or animated.
        // SmartRefreshLayout calls onRefresh only after its header has slid into the refreshing
        // state.
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading the next page as a pull up at the list's end does. */
    public boolean autoLoadMore() {
        if (refreshing || loading || noMoreData || !enableLoadMore) return false;
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    public void finishRefresh() { refreshing = false; }

    public void finishLoadMore() { loading = false; }

    public void finishLoadMoreWithNoMoreData() { loading = false; noMoreData = true; }

    public boolean isNoMoreData() { return noMoreData; }

    public void setNoMoreData(boolean noMore) { noMoreData = noMore; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if ((refreshing && blockWhenRefresh) || (loading && blockWhenLoading)) return true;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        boolean handled = super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // A release counts as a pull only past a fifth of the layout's height. For example, a
            // layout 1000 px tall needs a drag of over 200 px. The content does not follow the
            // finger, unlike SmartRefreshLayout, which drags the content and its header or footer.
            float dy = e.getY() - downY, pull = getHeight() / 5f;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (dy > pull && (content == null || !content.canScrollVertically(-1))) autoRefresh();
            else if (-dy > pull && (content == null || !content.canScrollVertically(1))) autoLoadMore();
        }
        return handled;
    }
}

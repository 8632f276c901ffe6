// Stands in for com.androidkun's PullToRefreshRecyclerView: a RecyclerView that calls onRefresh when pulled
// down at its top and onLoadMore when scrolled down to its last item.
package com.androidkun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.callback.PullToRefreshListener;

public class PullToRefreshRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled;
    private PullToRefreshListener listener;
    private float downY;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LayoutManager lm = getLayoutManager();
                if (listener != null && dy > 0 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == lm.getItemCount() - 1)
                    listener.onLoadMore();
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Unlike the library, no header is drawn while pulling; refresh fires on release when the
        // list is at its top and the drop exceeds a quarter of the view's height.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && listener != null
                && !canScrollVertically(-1) && e.getY() - downY > getHeight() / 4f) listener.onRefresh();
        return super.dispatchTouchEvent(e);
    }
}

package com.valnolor.cpb.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * 下拉刷新、上拉加载更多的列表：SwipeRefreshLayout 包着一个纵向 RecyclerView。
 * 滑到最后一行时回调 OnLoadMoreListener，直到 stopLoadMore 之前不再回调。
 */
public class CRecyclerView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private String promptNoMore;

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !loadingMore && loadMoreEnabled && !noMore && loadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMore = false;
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** 结束加载更多；noMore 为 true 时提示没有更多，下拉刷新前不再加载更多 */
    public void finishLoadMore(boolean noMore) {
        stopLoadMore();
        this.noMore = noMore;
        if (noMore && promptNoMore != null) {
            Toast.makeText(getContext(), promptNoMore, Toast.LENGTH_SHORT).show();
        }
    }

    public void setCsPromptNoMore(String prompt) {
        promptNoMore = prompt;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** 列表数据变化后刷新显示 */
    public void notifyDataChanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}

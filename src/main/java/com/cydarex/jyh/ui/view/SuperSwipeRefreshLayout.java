package com.cydarex.jyh.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cydarex.jyh.R;

/**
 * Wraps one scrolling child (the target). Pulling down while the target is at its top shows the
 * header and, past the trigger distance, refreshes; pushing up while the target is at its end shows
 * the footer and, past the trigger distance, loads more.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    private View target;
    private final View headerView;
    private View footerView;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    private boolean refreshing;
    private boolean loadingMore;
    // true: the target moves with the header and footer; false: they overlap it.
    private boolean targetScrollWithLayout = true;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragMode = DRAG_NONE;
    // Visible height of the header (pull) and footer (push), in pixels.
    private int pullDistance;
    private int pushDistance;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerView = new ProgressBar(context);
        addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Both actions of a list with the app's default footer (common_footerview).
     */
    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addView(footer);
        }
    }

    /**
     * Adds the default footer and routes pull and push to the listener, with the footer's spinner
     * and its "loading" / "pull to load" rows.
     */
    public void setDefaultFooter(final OnPullListener listener) {
        final View footer = LayoutInflater.from(getContext()).inflate(R.layout.common_footerview, this, false);
        setFooterView(footer);
        setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        setOnPushLoadMoreListener(new OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
                Drawable background = footer.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum).getBackground();
                if (background instanceof AnimationDrawable && !((AnimationDrawable) background).isRunning()) {
                    ((AnimationDrawable) background).start();
                }
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
                footer.findViewById(R.id.ll_loading).setVisibility(enable ? View.VISIBLE : View.GONE);
                footer.findViewById(R.id.ll_to_load).setVisibility(enable ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pullDistance = refreshing ? headerView.getMeasuredHeight() : 0;
        requestLayout();
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        pushDistance = loadMore && footerView != null ? footerView.getMeasuredHeight() : 0;
        requestLayout();
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = getTarget();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        if (footerView != null) {
            footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        if (refreshing) {
            pullDistance = headerView.getMeasuredHeight();
        }
        if (loadingMore && footerView != null) {
            pushDistance = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int offset = targetScrollWithLayout ? pullDistance - pushDistance : 0;
        View child = getTarget();
        if (child != null) {
            child.layout(left, top + offset, left + width, top + offset + height);
        }
        int headerWidth = headerView.getMeasuredWidth();
        int headerHeight = headerView.getMeasuredHeight();
        int headerLeft = left + (width - headerWidth) / 2;
        headerView.layout(headerLeft, top + pullDistance - headerHeight, headerLeft + headerWidth, top + pullDistance);
        headerView.setVisibility(pullDistance > 0 ? View.VISIBLE : View.INVISIBLE);
        if (footerView != null) {
            int footerTop = top + height - pushDistance;
            footerView.layout(left, footerTop, left + width, footerTop + footerView.getMeasuredHeight());
            footerView.setVisibility(pushDistance > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getTarget();
        if (!isEnabled() || child == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshListener != null && !child.canScrollVertically(-1)) {
                    dragMode = DRAG_PULL;
                } else if (-dy > touchSlop && pushLoadMoreListener != null && !child.canScrollVertically(1)) {
                    dragMode = DRAG_PUSH;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
            default:
                break;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragMode == DRAG_NONE) {
            // A down event on empty space still starts tracking.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                return true;
            }
            return ev.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(ev);
        }
        int distance = (int) Math.abs(ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_PULL) {
                    pullDistance = distance;
                    pullRefreshListener.onPullDistance(distance);
                    pullRefreshListener.onPullEnable(distance >= triggerDistance);
                } else {
                    pushDistance = distance;
                    pushLoadMoreListener.onPushDistance(distance);
                    pushLoadMoreListener.onPushEnable(distance >= triggerDistance);
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                int mode = dragMode;
                dragMode = DRAG_NONE;
                if (mode == DRAG_PULL && distance >= triggerDistance) {
                    setRefreshing(true);
                    pullRefreshListener.onRefresh();
                } else if (mode == DRAG_PUSH && distance >= triggerDistance) {
                    setLoadMore(true);
                    pushLoadMoreListener.onLoadMore();
                } else {
                    pullDistance = 0;
                    pushDistance = 0;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                pullDistance = 0;
                pushDistance = 0;
                requestLayout();
                break;
            default:
                break;
        }
        return true;
    }
}

package id.codigo.netconnect.view.custome;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull to refresh that leaves a drag more horizontal than vertical to its children, so the
 * horizontal card list inside it can scroll.
 */
public class HorizontalSwipeToRefresh extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public HorizontalSwipeToRefresh(Context context) {
        this(context, null);
    }

    public HorizontalSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                if (horizontal || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    // Once a drag is sideways it stays the list's until the finger is lifted.
                    horizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

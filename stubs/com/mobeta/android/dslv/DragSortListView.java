// Replacement for mobeta's DragSortListView (not served): a ListView whose rows a person drags to
// a new place. A drag starts on touch down on the row's drag handle (the view with the app's id
// "drag_handle", or the id set with setDragHandleId), or on a long press on a row that has no
// handle. The row follows the finger; on release the DropListener gets drop(from, to), or, when
// the row was thrown more than half the list's width sideways and a RemoveListener is set,
// remove(from). Positions are adapter positions (headers not counted). Own code, kept small: no
// auto-scroll while dragging, no animations, and the library's XML attributes are not read.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * The dragged row is hidden and a translucent snapshot of it follows the finger over the list.
 * Unlike the library, the other rows never slide aside to open a gap at the target, so the drop
 * place shows only through the DragListener's drag(from, to) calls.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private DragListener dragListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    private int dragHandleId;

    private final int touchSlop;
    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private View hiddenRow;
    private int srcPos = -1;
    private int lastTarget = -1;
    private int downX, downY, curX, curY, touchOffsetY;
    private boolean cancelSuperTouch;
    private Runnable pendingLongPress;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHandleId = context.getResources().getIdentifier("drag_handle", "id", context.getPackageName());
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        if (!enabled) {
            stopDrag();
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** The id of the view inside a row that starts a drag; 0 for none (long press only). */
    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    /** Whether a row is being dragged. */
    public boolean isDragging() {
        return srcPos >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled || (dropListener == null && removeListener == null)) {
            return super.onInterceptTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX = x;
                downY = curY = y;
                cancelDragLongPress();
                int pos = pointToPosition(x, y);
                View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                if (row != null && adapterPosition(pos) >= 0) {
                    View handle = dragHandleId == 0 ? null : row.findViewById(dragHandleId);
                    if (handle != null && handle.isShown()) {
                        if (isInside(handle, x, y)) {
                            startDrag(pos, row, y);
                            return true;
                        }
                    } else {
                        final int longPressPos = pos;
                        pendingLongPress = new Runnable() {
                            @Override
                            public void run() {
                                pendingLongPress = null;
                                View r = getChildAt(longPressPos - getFirstVisiblePosition());
                                if (r != null && dragEnabled) {
                                    startDrag(longPressPos, r, curY);
                                    cancelSuperTouch = true;
                                }
                            }
                        };
                        postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                curX = x;
                curY = y;
                if (Math.abs(y - downY) > touchSlop || Math.abs(x - downX) > touchSlop) {
                    cancelDragLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelDragLongPress();
                break;
            default:
                break;
        }
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                curX = (int) ev.getX();
                curY = (int) ev.getY();
                if (Math.abs(curY - downY) > touchSlop || Math.abs(curX - downX) > touchSlop) {
                    cancelDragLongPress();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                cancelDragLongPress();
            }
            return super.onTouchEvent(ev);
        }
        if (cancelSuperTouch) {
            // The list had this touch before the long press made it a drag: end its own handling.
            cancelSuperTouch = false;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        curX = (int) ev.getX();
        curY = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = targetPosition(curY);
                if (target != lastTarget) {
                    if (dragListener != null) {
                        dragListener.drag(lastTarget, target);
                    }
                    lastTarget = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = srcPos;
                int to = targetPosition(curY);
                boolean thrown = Math.abs(curX - downX) > getWidth() / 2;
                stopDrag();
                if (thrown && removeListener != null) {
                    removeListener.remove(from);
                } else if (dropListener != null) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, curX - downX, curY - touchOffsetY, floatPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDragLongPress();
        stopDrag();
        super.onDetachedFromWindow();
    }

    private void startDrag(int listPos, View row, int y) {
        srcPos = adapterPosition(listPos);
        lastTarget = srcPos;
        touchOffsetY = y - row.getTop();
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(floatBitmap));
        }
        hiddenRow = row;
        row.setVisibility(INVISIBLE);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void stopDrag() {
        if (hiddenRow != null) {
            hiddenRow.setVisibility(VISIBLE);
            hiddenRow = null;
        }
        floatBitmap = null;
        srcPos = -1;
        lastTarget = -1;
        cancelSuperTouch = false;
        invalidate();
    }

    private void cancelDragLongPress() {
        if (pendingLongPress != null) {
            removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    /** The adapter position under the finger's height, kept within the adapter's rows. */
    private int targetPosition(int y) {
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (rows <= 0) {
            return 0;
        }
        int pos = pointToPosition(getWidth() / 2, y);
        int target;
        if (pos != INVALID_POSITION) {
            target = adapterPosition(pos);
        } else if (getChildCount() > 0 && y < getChildAt(0).getTop()) {
            target = adapterPosition(getFirstVisiblePosition());
        } else {
            target = adapterPosition(getLastVisiblePosition());
        }
        return Math.max(0, Math.min(rows - 1, target));
    }

    private int adapterPosition(int listPos) {
        int pos = listPos - getHeaderViewsCount();
        return pos < getCount() - getHeaderViewsCount() - getFooterViewsCount() ? pos : -1;
    }

    private boolean isInside(View handle, int x, int y) {
        int[] list = new int[2];
        int[] h = new int[2];
        getLocationInWindow(list);
        handle.getLocationInWindow(h);
        int left = h[0] - list[0];
        int top = h[1] - list[1];
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }
}

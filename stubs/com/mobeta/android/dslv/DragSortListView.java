// Stand-in for com.mobeta.android.dslv.DragSortListView (drag-sort-listview library), which no
// registry serves: a ListView whose rows can be moved. A long press picks a row up and lifting the
// finger over another row drops it there; the drop listener then reorders the data. No floating
// row is drawn while dragging.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!dragEnabled || dropListener == null) {
                    return false;
                }
                dragFrom = position;
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            dragFrom = INVALID_POSITION;
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? 0 : getCount() - 1;
                }
                if (dropListener != null) {
                    dropListener.drop(from, to);
                }
                super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0));
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragFrom = INVALID_POSITION;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Keep the list from scrolling while a row is held.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}

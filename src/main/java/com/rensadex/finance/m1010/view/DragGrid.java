/*
 * onTouchEvent records each touch point first, so onItemLongClick can compute where the finger
 * sits inside the pressed cell. A long press copies the cell into dragImage and sets dragPosition.
 * Until the finger lifts, each move over another cell calls DragAdapter.exchange and follows the
 * channel, while dispatchDraw paints the copy under the finger at the same offset. The adapter
 * must be a DragAdapter, because every handler casts it.
 */
package com.rensadex.finance.m1010.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView of a DragAdapter whose cells can be reordered: a long press picks a cell up, its
 * image follows the finger, each cell the finger passes over takes the channel there, and lifting
 * the finger drops it.
 */
public class DragGrid extends GridView implements AdapterView.OnItemLongClickListener {
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragImage;
    private int touchX, touchY, offsetX, offsetY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        if (!adapter.dragging) {
            return false;
        }
        dragImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragImage));
        // The offset keeps the image where it was grabbed: a touch at (150, 80) on a cell at (100,
        // 40) gives an offset of (50, 40), so the image's corner stays that far left of and above
        // the finger.
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        dragPosition = position;
        // Blanking the source cell leaves the floating image as the only visible copy.
        adapter.hideItem(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // With no drag under way, the grid handles the touch as usual, so scrolling and clicks
        // keep working.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition(touchX, touchY);
            // A point between cells gives INVALID_POSITION and changes nothing.
            if (position != INVALID_POSITION && position != dragPosition) {
                adapter.exchange(dragPosition, position);
                dragPosition = position;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // CANCEL ends the drag just as UP does, so an interrupted gesture leaves no floating
            // image behind.
            dragPosition = INVALID_POSITION;
            dragImage = null;
            adapter.clearDrag();
        }
        // Redraws so that dispatchDraw moves the image or drops it.
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
        }
    }
}

/*
 * Drives drag-to-reorder of the label list: ItemTouchHelper asks this callback which gestures are
 * allowed and passes each drag step to onMove. onMove reports the two adapter positions to the
 * OnItemMoveListener given at construction.
 */
package com.prilatec.sdk.label.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.label.list.listener.OnItemMoveListener;

/**
 * Lets the rows be dragged up and down (after a long press) and hands each move to the listener.
 * Rows cannot be swiped away.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private final OnItemMoveListener listener;

    public ItemMoveCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only vertical dragging is allowed; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Called once for each row the dragged row passes. Dragging row 2 above row 1 gives (2,
        // 1), and going on past row 0 then gives (1, 0).
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move was done, so the drag goes on from
        // the new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on any part of the row starts the drag; no handle is needed.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}

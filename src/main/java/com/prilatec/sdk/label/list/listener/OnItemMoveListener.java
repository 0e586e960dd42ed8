package com.prilatec.sdk.label.list.listener;

/**
 * Told when the user drags a list row from one adapter position to another.
 */
public interface OnItemMoveListener {
    /**
     * Positions are adapter positions; a long drag arrives as several moves, one per row passed.
     */
    void onItemMove(int fromPosition, int toPosition);
}

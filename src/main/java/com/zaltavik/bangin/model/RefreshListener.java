package com.zaltavik.bangin.model;

/**
 * Interface to refresh view when some modifications are made
 */
public interface RefreshListener {
    /**
     * Called after a modification; hasItem is passed through as the caller computed it.
     */
    void refresh(boolean hasItem);
}

/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview;

/**
 * Settings of a SwipePlaceHolderView: how many cards have a view, and the swipe distance, which is
 * the view's width (height) divided by the width (height) factor. The stand-in has one swipe type,
 * no undo and flat looks, so the other settings only keep the chain.
 */
public class SwipeViewBuilder {

    int mDisplayViewCount = 20;
    float mWidthSwipeDistFactor = 3;
    float mHeightSwipeDistFactor = 3;

    public SwipeViewBuilder setSwipeType(int swipeType) {
        return this;
    }

    public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
        mDisplayViewCount = displayViewCount;
        return this;
    }

    public SwipeViewBuilder setIsUndoEnabled(boolean undoEnabled) {
        return this;
    }

    public SwipeViewBuilder setWidthSwipeDistFactor(float factor) {
        mWidthSwipeDistFactor = factor;
        return this;
    }

    public SwipeViewBuilder setHeightSwipeDistFactor(float factor) {
        mHeightSwipeDistFactor = factor;
        return this;
    }

    public SwipeViewBuilder setSwipeDecor(SwipeDecor swipeDecor) {
        return this;
    }
}

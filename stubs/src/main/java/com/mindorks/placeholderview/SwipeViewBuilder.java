/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview;

/**
 * Settings of a SwipePlaceHolderView; the swipe distance is the view's width (height) divided by
 * the width (height) factor.
 */
public class SwipeViewBuilder {

    int mSwipeType = 1;
    int mDisplayViewCount = 20;
    boolean mIsUndoEnabled;
    float mWidthSwipeDistFactor = 3;
    float mHeightSwipeDistFactor = 3;
    SwipeDecor mSwipeDecor = new SwipeDecor();

    public SwipeViewBuilder setSwipeType(int swipeType) {
        mSwipeType = swipeType;
        return this;
    }

    public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
        mDisplayViewCount = displayViewCount;
        return this;
    }

    public SwipeViewBuilder setIsUndoEnabled(boolean undoEnabled) {
        mIsUndoEnabled = undoEnabled;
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
        mSwipeDecor = swipeDecor;
        return this;
    }
}

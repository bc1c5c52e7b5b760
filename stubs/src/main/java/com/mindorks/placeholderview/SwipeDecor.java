/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview;

/**
 * Looks of the deck. The stand-in keeps the settings; it draws the cards flat.
 */
public class SwipeDecor {

    private int mPaddingTop;
    private float mRelativeScale;
    private boolean mAnimateScale;
    private int mSwipeInMsgLayoutId;
    private int mSwipeOutMsgLayoutId;

    public SwipeDecor setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        mRelativeScale = relativeScale;
        return this;
    }

    public SwipeDecor isAnimateScale(boolean animateScale) {
        mAnimateScale = animateScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        mSwipeInMsgLayoutId = layoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        mSwipeOutMsgLayoutId = layoutId;
        return this;
    }
}

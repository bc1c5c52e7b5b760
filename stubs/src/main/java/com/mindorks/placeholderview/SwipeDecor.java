/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview;

/**
 * Looks of the deck. The stand-in draws the cards flat, without scaling or swipe messages, so
 * these settings only keep the chain.
 */
public class SwipeDecor {

    public SwipeDecor setPaddingTop(int paddingTop) {
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        return this;
    }

    public SwipeDecor isAnimateScale(boolean animateScale) {
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        return this;
    }
}

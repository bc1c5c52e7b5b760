/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A deck of cards. Each resolver object names its layout with @Layout; its @View fields,
 * @Position, @Resolve and @Click methods are filled and called by reflection. The top card follows
 * a drag and, past the swipe distance, leaves right (@SwipeIn) or left (@SwipeOut).
 */
public class SwipePlaceHolderView extends FrameLayout {

    private final SwipeViewBuilder mBuilder = new SwipeViewBuilder();
    private final List<Object> mResolvers = new ArrayList<>();
    private final Map<Object, android.view.View> mViews = new HashMap<>();
    private final List<ItemRemovedListener> mItemRemovedListeners = new ArrayList<>();
    private final int mTouchSlop;
    private boolean mTouchSwipeEnabled = true;
    private float mDownX, mDownY;
    private boolean mDragging;
    private Class<? extends Annotation> mState;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeViewBuilder getBuilder() {
        return mBuilder;
    }

    public void enableTouchSwipe() {
        mTouchSwipeEnabled = true;
    }

    public void disableTouchSwipe() {
        mTouchSwipeEnabled = false;
    }

    /**
     * The cards in deck order: the first is on top.
     */
    public List<Object> getAllResolvers() {
        return mResolvers;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        mItemRemovedListeners.add(listener);
    }

    public <T> SwipePlaceHolderView addView(T resolver) {
        mResolvers.add(resolver);
        showCards();
        return this;
    }

    @Override
    public void removeAllViews() {
        mResolvers.clear();
        mViews.clear();
        super.removeAllViews();
    }

    /**
     * Gives the first display-count cards a view, the top card drawn last.
     */
    private void showCards() {
        int count = Math.min(mBuilder.mDisplayViewCount, mResolvers.size());
        for (int i = 0; i < count; i++) {
            Object resolver = mResolvers.get(i);
            if (!mViews.containsKey(resolver)) {
                android.view.View view = LayoutInflater.from(getContext())
                        .inflate(resolver.getClass().getAnnotation(Layout.class).value(), this, false);
                mViews.put(resolver, view);
                addViewInLayout(view, 0, view.getLayoutParams(), true);
                bind(resolver, view, i);
            }
        }
        requestLayout();
        invalidate();
    }

    private void bind(final Object resolver, android.view.View view, int position) {
        try {
            for (Field field : resolver.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(View.class)) {
                    field.set(resolver, view.findViewById(field.getAnnotation(View.class).value()));
                } else if (field.isAnnotationPresent(Position.class)) {
                    field.setInt(resolver, position);
                }
            }
            for (final Method method : resolver.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(Click.class)) {
                    method.setAccessible(true);
                    view.findViewById(method.getAnnotation(Click.class).value()).setOnClickListener(v -> invoke(resolver, method));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        call(resolver, Resolve.class);
    }

    private void call(Object resolver, Class<? extends Annotation> annotation) {
        for (Method method : resolver.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                method.setAccessible(true);
                invoke(resolver, method);
            }
        }
    }

    private static void invoke(Object resolver, Method method) {
        try {
            method.invoke(resolver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mTouchSwipeEnabled || mResolvers.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mDragging = false;
            mState = null;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchSwipeEnabled || mResolvers.isEmpty()) {
            return false;
        }
        Object top = mResolvers.get(0);
        android.view.View card = mViews.get(top);
        float dx = event.getRawX() - mDownX;
        float dy = event.getRawY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mState = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag only moves the card, with no tilt, unlike the library, which also
                // rotates the card as it is dragged.
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                Class<? extends Annotation> state = isPastDistance(dx, dy) ? (dx > 0 ? SwipeInState.class : SwipeOutState.class) : null;
                if (state != null && state != mState) {
                    call(top, state);
                }
                if (state == null && mState != null) {
                    call(top, SwipeCancelState.class);
                }
                mState = state;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && isPastDistance(dx, dy)) {
                    // The card leaves the deck at once, with no fly-off animation, unlike the
                    // library, which animates it off the screen before removing it.
                    removeTop(dx > 0 ? SwipeIn.class : SwipeOut.class);
                } else {
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    call(top, SwipeCancelState.class);
                }
                mState = null;
                return true;
        }
        return false;
    }

    private boolean isPastDistance(float dx, float dy) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return Math.abs(dx) > width / mBuilder.mWidthSwipeDistFactor
                || Math.abs(dy) > height / mBuilder.mHeightSwipeDistFactor;
    }

    /**
     * The top card leaves: it is dropped from the deck, its swipe method runs, then the
     * listeners hear how many cards are left.
     */
    private void removeTop(Class<? extends Annotation> swipe) {
        Object top = mResolvers.remove(0);
        removeViewInLayout(mViews.remove(top));
        call(top, swipe);
        showCards();
        for (ItemRemovedListener listener : new ArrayList<>(mItemRemovedListeners)) {
            listener.onItemRemoved(mResolvers.size());
        }
    }
}

/*
 * Declares the app's button type with the constructors used from code and by layout inflation; it
 * adds no behaviour of its own.
 */
package com.zaltavik.bangin.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button.
 */
public class CustomAppCompatButton extends AppCompatButton {

    public CustomAppCompatButton(Context context) {
        super(context);
    }

    public CustomAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

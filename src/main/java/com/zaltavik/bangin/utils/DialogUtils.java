/*
 * Builds and shows a support-library AlertDialog in one call, so callers get no dialog back to
 * dismiss. One variant has a title, a message and a single positive button; the other has a
 * message with negative and positive buttons. The cancelable flag decides whether back or a tap
 * outside can close the dialog without pressing a button.
 */
package com.zaltavik.bangin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener positiveListener, String positiveText,
                                       boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * Has no title; a null listener only closes the dialog when its button is pressed.
     */
    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnClickListener positiveListener,
                                         String negativeText, String positiveText, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .show();
    }
}

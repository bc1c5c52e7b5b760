/* Stand-in for easypermissions 1.x (pub.devrel:easypermissions): only what the app calls. */
package pub.devrel.easypermissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to grant a permission in the app's system settings, which it opens for a result.
 */
public class AppSettingsDialog {

    private final Builder mBuilder;

    private AppSettingsDialog(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Fragment fragment = mBuilder.mFragment;
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(mBuilder.mTitle)
                .setMessage(mBuilder.mRationale)
                .setNegativeButton(mBuilder.mNegativeButton, null)
                .setPositiveButton(mBuilder.mPositiveButton, (dialog, which) -> fragment.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.getContext().getPackageName(), null)),
                        mBuilder.mRequestCode))
                .show();
    }

    public static class Builder {
        private final Fragment mFragment;
        private String mRationale;
        private String mTitle;
        private String mPositiveButton;
        private String mNegativeButton;
        /**
         * Stays 0 unless set, where the library falls back to its own default settings request
         * code; unset title and texts likewise stay null here instead of taking the library's
         * default strings.
         */
        private int mRequestCode;

        public Builder(Fragment fragment) {
            mFragment = fragment;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

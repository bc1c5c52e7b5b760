package com.zaltavik.bangin.base;

import android.view.Menu;

/**
 * A screen with a Toolbar and an optional menu; 0 means no menu.
 */
public abstract class BaseToolBarActivity extends BaseAppCompatActivity {

    protected abstract int getMenuResource();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResource() != 0) {
            getMenuInflater().inflate(getMenuResource(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
}

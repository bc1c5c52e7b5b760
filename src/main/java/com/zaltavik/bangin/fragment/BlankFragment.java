package com.zaltavik.bangin.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty page behind the dashboard's spacer tabs.
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }
}

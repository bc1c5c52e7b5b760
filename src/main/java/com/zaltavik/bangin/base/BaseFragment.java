package com.zaltavik.bangin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates and binds the layout; progress, toasts, launches and
 * sharing go through the hosting screen.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseAppCompatActivity mBaseAppCompatActivity;

    protected abstract int getLayoutResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseAppCompatActivity = (BaseAppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void showProgressDialog() {
        mBaseAppCompatActivity.showProgressDialog();
    }

    public void hideProgressDialog() {
        mBaseAppCompatActivity.hideProgressDialog();
    }

    public void showToast(String message) {
        mBaseAppCompatActivity.showToast(message);
    }

    public void launchActivity(Intent intent) {
        mBaseAppCompatActivity.launchActivity(intent);
    }

    public void shareApp() {
        mBaseAppCompatActivity.shareApp();
    }
}

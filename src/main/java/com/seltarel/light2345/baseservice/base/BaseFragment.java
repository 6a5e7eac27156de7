package com.seltarel.light2345.baseservice.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The app's fragment base: inflates getLayoutId() as mRootView, then runs initData (arguments)
 * and initView before onViewCreated. hostActivity is the activity it is attached to.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity hostActivity;
    protected View mRootView;
    protected Bundle mExtras;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mExtras = getArguments();
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initData(savedInstanceState);
        initView(savedInstanceState);
        return mRootView;
    }

    protected abstract @LayoutRes int getLayoutId();

    /** Reads the fragment's arguments; runs before initView. */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }
}

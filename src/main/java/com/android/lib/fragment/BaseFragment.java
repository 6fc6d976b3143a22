package com.android.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the old fragments: inflates getFragmentLayoutId(), lets the subclass find its views,
 * then hands it the fragment's arguments.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getFragmentLayoutId();

    public abstract void initializeView(View view);

    public void initializeData(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        initializeView(view);
        initializeData(getArguments());
        return view;
    }
}

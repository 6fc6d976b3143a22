/*
 * A routable fragment registered under fragment/current that inflates current_fragment with
 * attachToRoot false, so the fragment manager, not the inflater, attaches the view to its
 * container.
 */
package com.cn.galtebex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.github.mzule.activityrouter.annotation.Router;

@Router(value = {"fragment/current"})
public class CurrentFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.current_fragment, container, false);
    }


}

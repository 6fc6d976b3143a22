/*
 * Base fragment whose only added behaviour is reporting page visibility to the page logger
 * singleton. Resume and pause are passed on, and hide or show changes are sent with the fragment's
 * simple class name. The other overrides only call super.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenix.logconverge.page.PageLogger;

public class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        PageLogger.getInstance().onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        PageLogger.getInstance().onPagePause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing a fragment does not call onResume or onPause, so the change is
        // reported here, tagged by the subclass's simple name.
        PageLogger.getInstance().onHiddenChanged(hidden, this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}

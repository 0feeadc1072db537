package com.telmeno.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Base for dialog fragments that reports lifecycle and visibility changes of every subclass to the
 * Sensors Data fragment tracker.
 */
public class BaseDialog extends DialogFragment {
    /**
     * Returns the runtime subclass's simple name, so a subclass named FooDialog yields "FooDialog"
     * rather than "BaseDialog".
     */
    public String getSimpleClassName(){
        long currentTimeMillis = System.currentTimeMillis();
        String simpleName = getClass().getSimpleName();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
        return simpleName;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onHiddenChanged(hidden);
        // In every override here the tracker runs after the superclass call, so it sees the
        // fragment state the framework has just applied.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        long currentTimeMillis = System.currentTimeMillis();
        // bundle is the saved state and is null when the fragment has none; it is passed to the
        // tracker unchanged.
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        long currentTimeMillis = System.currentTimeMillis();
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1691579833367L) {
            System.out.println(elapsed + "ms)");
        }
    }
}

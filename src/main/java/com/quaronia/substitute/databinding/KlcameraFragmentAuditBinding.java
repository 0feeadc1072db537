/*
 * Holds the inflated klcamera_fragment_audit root with no child lookups; callers reach its views
 * through getRoot.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/klcamera_fragment_audit.xml, written by hand. */
public final class KlcameraFragmentAuditBinding implements ViewBinding {
    private final View rootView;

    private KlcameraFragmentAuditBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static KlcameraFragmentAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KlcameraFragmentAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params here. The root is added by hand when attachToParent
        // is true, and a null parent in that case throws.
        View root = inflater.inflate(R.layout.klcamera_fragment_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KlcameraFragmentAuditBinding bind(View rootView) {
        // Any view can be wrapped, inflated here or elsewhere.
        return new KlcameraFragmentAuditBinding(rootView);
    }
}

/*
 * Wraps the inflated doudou_fragment_audit root and looks up no children, so getRoot is the only
 * way to reach the layout.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/doudou_fragment_audit.xml, written by hand. */
public final class DoudouFragmentAuditBinding implements ViewBinding {
    private final View rootView;

    private DoudouFragmentAuditBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DoudouFragmentAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DoudouFragmentAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only supplies layout params. When
        // attachToParent is true the root is added here, and a null parent then throws.
        View root = inflater.inflate(R.layout.doudou_fragment_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DoudouFragmentAuditBinding bind(View rootView) {
        // Performs no lookups, so any view can be wrapped.
        return new DoudouFragmentAuditBinding(rootView);
    }
}

/*
 * Inflates or wraps hycamera_fragment_audit and looks up btnHint once, in the constructor.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/hycamera_fragment_audit.xml, written by hand. */
public final class HycameraFragmentAuditBinding implements ViewBinding {
    private final View rootView;
    public final Button btnHint;

    private HycameraFragmentAuditBinding(View rootView) {
        this.rootView = rootView;
        // This is null if the wrapped view has no btn_hint; no check is made here.
        this.btnHint = rootView.findViewById(R.id.btn_hint);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HycameraFragmentAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HycameraFragmentAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attachToParent is handled by adding the root afterwards,
        // which needs a non-null parent. With no parent, the root gets no layout params from one.
        View root = inflater.inflate(R.layout.hycamera_fragment_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HycameraFragmentAuditBinding bind(View rootView) {
        // Every inflate path ends here, so btnHint always comes from the same root that getRoot
        // returns.
        return new HycameraFragmentAuditBinding(rootView);
    }
}

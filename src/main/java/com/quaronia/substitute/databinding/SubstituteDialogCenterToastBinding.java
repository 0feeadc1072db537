/*
 * Holds the inflated substitute_dialog_center_toast root and its tvCenterToast, found once when
 * the binding is made.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/substitute_dialog_center_toast.xml, written by hand. */
public final class SubstituteDialogCenterToastBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvCenterToast;

    private SubstituteDialogCenterToastBinding(View rootView) {
        this.rootView = rootView;
        // This is null if the wrapped view has no tv_center_toast.
        this.tvCenterToast = rootView.findViewById(R.id.tv_center_toast);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SubstituteDialogCenterToastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SubstituteDialogCenterToastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the parent only shapes layout params. When
        // attachToParent is true the root is added afterwards, and a null parent then throws.
        View root = inflater.inflate(R.layout.substitute_dialog_center_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubstituteDialogCenterToastBinding bind(View rootView) {
        // Works on any view, whether inflated here or elsewhere.
        return new SubstituteDialogCenterToastBinding(rootView);
    }
}

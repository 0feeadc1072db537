/*
 * Wraps one inflated weita_item_classify root with no child lookups; getRoot is the only access to
 * the layout.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/weita_item_classify.xml, written by hand. */
public final class WeitaItemClassifyBinding implements ViewBinding {
    private final View rootView;

    private WeitaItemClassifyBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeitaItemClassifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeitaItemClassifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only shapes layout params. The root is added
        // here only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.weita_item_classify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeitaItemClassifyBinding bind(View rootView) {
        // Any view can be wrapped, since nothing is looked up.
        return new WeitaItemClassifyBinding(rootView);
    }
}

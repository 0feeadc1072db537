/*
 * Wraps the inflated weita_fragment_tab2 root with no child lookups; callers reach the layout
 * through getRoot.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/weita_fragment_tab2.xml, written by hand. */
public final class WeitaFragmentTab2Binding implements ViewBinding {
    private final View rootView;

    private WeitaFragmentTab2Binding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeitaFragmentTab2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeitaFragmentTab2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false passed to the inflater, the parent only shapes layout params. The root
        // is added afterwards when attachToParent is true, and a null parent then throws.
        View root = inflater.inflate(R.layout.weita_fragment_tab2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeitaFragmentTab2Binding bind(View rootView) {
        // Performs no lookups, so any view can be wrapped.
        return new WeitaFragmentTab2Binding(rootView);
    }
}

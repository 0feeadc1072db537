/*
 * Wraps the inflated weita_fragment_mine root without looking up any child views; getRoot is the
 * only access.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/weita_fragment_mine.xml, written by hand. */
public final class WeitaFragmentMineBinding implements ViewBinding {
    private final View rootView;

    private WeitaFragmentMineBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeitaFragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeitaFragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false lets the parent set layout params without owning the view.
        // The manual addView runs only when attachToParent is true and throws on a null parent.
        View root = inflater.inflate(R.layout.weita_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeitaFragmentMineBinding bind(View rootView) {
        // Performs no lookups, so any view can be wrapped.
        return new WeitaFragmentMineBinding(rootView);
    }
}

/*
 * Holds the root of weita_fragment_tab1 with its tvName and tvSlogan, both found by id once when
 * bind wraps a view.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/weita_fragment_tab1.xml, written by hand. */
public final class WeitaFragmentTab1Binding implements ViewBinding {
    private final View rootView;
    public final TextView tvName;
    public final TextView tvSlogan;

    private WeitaFragmentTab1Binding(View rootView) {
        this.rootView = rootView;
        // Either field is null when the wrapped view lacks the matching id; nothing checks for
        // that here.
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.tvSlogan = rootView.findViewById(R.id.tv_slogan);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeitaFragmentTab1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeitaFragmentTab1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the parent only shapes layout params. The root is
        // added by hand when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.weita_fragment_tab1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeitaFragmentTab1Binding bind(View rootView) {
        // Every inflate call ends here, so both fields always come from the returned root.
        return new WeitaFragmentTab1Binding(rootView);
    }
}

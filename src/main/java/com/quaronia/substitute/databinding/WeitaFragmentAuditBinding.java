/*
 * Holds the root of weita_fragment_audit and three text-and-image pairs, tvTab1 with ivTab1
 * through tvTab3 with ivTab3, all looked up by id when bind wraps a view.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/weita_fragment_audit.xml, written by hand. */
public final class WeitaFragmentAuditBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvTab1;
    public final TextView tvTab2;
    public final TextView tvTab3;
    public final ImageView ivTab1;
    public final ImageView ivTab2;
    public final ImageView ivTab3;

    private WeitaFragmentAuditBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under the root; a missing id leaves that field null.
        this.tvTab1 = rootView.findViewById(R.id.tv_tab1);
        this.tvTab2 = rootView.findViewById(R.id.tv_tab2);
        this.tvTab3 = rootView.findViewById(R.id.tv_tab3);
        this.ivTab1 = rootView.findViewById(R.id.iv_tab1);
        this.ivTab2 = rootView.findViewById(R.id.iv_tab2);
        this.ivTab3 = rootView.findViewById(R.id.iv_tab3);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WeitaFragmentAuditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WeitaFragmentAuditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only shapes layout params. The root is added
        // here when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.weita_fragment_audit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WeitaFragmentAuditBinding bind(View rootView) {
        // Every inflate path ends here, so all six fields come from the same root.
        return new WeitaFragmentAuditBinding(rootView);
    }
}

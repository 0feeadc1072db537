/*
 * Holds the root of klcamera_fragment_tab2 and four TextViews, each found by id once when bind
 * wraps a view; later access reuses these fields.
 */
package com.quaronia.substitute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.substitute.R;

/** View binding of layout/klcamera_fragment_tab2.xml, written by hand. */
public final class KlcameraFragmentTab2Binding implements ViewBinding {
    private final View rootView;
    public final TextView tvUserProtocol;
    public final TextView tvPrivacy;
    public final TextView tvFeedback;
    public final TextView tvAccountCancellation;

    private KlcameraFragmentTab2Binding(View rootView) {
        this.rootView = rootView;
        // Each field is null when the wrapped view has no matching id; bind performs no check.
        this.tvUserProtocol = rootView.findViewById(R.id.tv_user_protocol);
        this.tvPrivacy = rootView.findViewById(R.id.tv_privacy);
        this.tvFeedback = rootView.findViewById(R.id.tv_feedback);
        this.tvAccountCancellation = rootView.findViewById(R.id.tv_account_cancellation);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static KlcameraFragmentTab2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KlcameraFragmentTab2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater keeps it from attaching, so the parent only shapes layout
        // params. The root is added by hand when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.klcamera_fragment_tab2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KlcameraFragmentTab2Binding bind(View rootView) {
        return new KlcameraFragmentTab2Binding(rootView);
    }
}

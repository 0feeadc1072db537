/*
 * Binds the fuse-face detail screen: inflate builds the layout, bind casts its root to
 * FrameLayout, and the private constructor looks up the toolbar, template pager, two Lottie views
 * and the guide frame once, keeping them in public final fields. The one-argument inflate is the
 * form BaseVBActivity calls by reflection.
 */
package com.quaronia.finevideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.quaronia.finevideo.R;
import com.quaronia.finevideo.ui.widget.GuideViewPager;

/** View binding of layout/activity_fuse_face_detail.xml, written by hand. */
public final class ActivityFuseFaceDetailBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Toolbar tbToolbar;
    public final GuideViewPager vpTemplateDetail;
    public final LottieAnimationView lavNextTemplate;
    public final FrameLayout flGuide;
    public final LottieAnimationView lavGuide;

    private ActivityFuseFaceDetailBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id missing from the layout, so a field can end up null
        // rather than failing here.
        tbToolbar = rootView.findViewById(R.id.tb_toolbar);
        vpTemplateDetail = rootView.findViewById(R.id.vp_template_detail);
        lavNextTemplate = rootView.findViewById(R.id.lav_next_template);
        flGuide = rootView.findViewById(R.id.fl_guide);
        lavGuide = rootView.findViewById(R.id.lav_guide);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityFuseFaceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFuseFaceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; with attachToParent true the view is then added to parent,
        // which must be non-null.
        View root = inflater.inflate(R.layout.activity_fuse_face_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFuseFaceDetailBinding bind(View rootView) {
        // Throws ClassCastException when the root is not a FrameLayout.
        return new ActivityFuseFaceDetailBinding((FrameLayout) rootView);
    }
}

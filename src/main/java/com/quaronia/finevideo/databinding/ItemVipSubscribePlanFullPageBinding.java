/*
 * A full-page variant of the plan card binding that changes only which layout is inflated and
 * which class is returned; all field lookups run in the parent constructor.
 */
package com.quaronia.finevideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.quaronia.finevideo.R;

/**
 * View binding of layout/item_vip_subscribe_plan_full_page.xml (and of _style_b), written by hand: the
 * same ids, so the same fields, as the dialog's plan card.
 */
public final class ItemVipSubscribePlanFullPageBinding extends ItemVipSubscribePlanDialogBinding {
    private ItemVipSubscribePlanFullPageBinding(FrameLayout rootView) {
        super(rootView);
    }

    public static ItemVipSubscribePlanFullPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Only item_vip_subscribe_plan_full_page is inflated here; a _style_b root has to come in
        // through bind.
        View root = inflater.inflate(R.layout.item_vip_subscribe_plan_full_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemVipSubscribePlanFullPageBinding bind(View rootView) {
        return new ItemVipSubscribePlanFullPageBinding((FrameLayout) rootView);
    }
}

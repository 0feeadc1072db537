/*
 * Binds one plan card: a FrameLayout root holding the plan name, a price split into prefix, amount
 * and suffix, a bottom price string, a top tag and an approval image. Unlike the other bindings
 * here, the class is open and its constructor package-private, so
 * ItemVipSubscribePlanFullPageBinding reuses the same lookups for its own layout.
 */
package com.quaronia.finevideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.finevideo.R;

/** View binding of layout/item_vip_subscribe_plan_dialog.xml, written by hand. */
public class ItemVipSubscribePlanDialogBinding implements ViewBinding {
    /**
     * Private, so subclasses reach the root only through getRoot.
     */
    private final FrameLayout rootView;
    public final FrameLayout clItemVipSubscribePlan;
    public final TextView tvPlanName;
    public final TextView tvPlanCustomPriceRmbUnitPrefix;
    public final TextView tvPlanCustomPrice;
    public final TextView tvPlanCustomPriceSuffix;
    public final TextView tvBottomPriceStr;
    public final TextView tvTopTag;
    public final ImageView ivImgApproval;

    /**
     * Package-private so the full-page binding can call it; every field is looked up in the given
     * root, whichever layout that root came from.
     */
    ItemVipSubscribePlanDialogBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.clItemVipSubscribePlan = rootView.findViewById(R.id.cl_item_vip_subscribe_plan);
        this.tvPlanName = rootView.findViewById(R.id.tv_plan_name);
        this.tvPlanCustomPriceRmbUnitPrefix = rootView.findViewById(R.id.tv_plan_custom_price_rmb_unit_prefix);
        this.tvPlanCustomPrice = rootView.findViewById(R.id.tv_plan_custom_price);
        this.tvPlanCustomPriceSuffix = rootView.findViewById(R.id.tv_plan_custom_price_suffix);
        this.tvBottomPriceStr = rootView.findViewById(R.id.tv_bottom_price_str);
        this.tvTopTag = rootView.findViewById(R.id.tv_top_tag);
        this.ivImgApproval = rootView.findViewById(R.id.iv_img_approval);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemVipSubscribePlanDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always this card's own layout; ItemVipSubscribePlanFullPageBinding.inflate hides this
        // static method rather than overriding it.
        View root = inflater.inflate(R.layout.item_vip_subscribe_plan_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemVipSubscribePlanDialogBinding bind(View rootView) {
        return new ItemVipSubscribePlanDialogBinding((FrameLayout) rootView);
    }
}

/*
 * Binds the coupon selection dialog: a FrameLayout root with a close icon, a selection checkbox, a
 * coupon container and four texts for denomination, use condition, introduction and validity
 * period. The private constructor resolves all of them once, and inflate and bind are the only
 * ways to create it.
 */
package com.quaronia.finevideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.finevideo.R;

/** View binding of layout/dialog_vip_coupon_select.xml, written by hand. */
public final class DialogVipCouponSelectBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivBtnClose;
    public final CheckBox cbSelect;
    /**
     * Declared LinearLayout, so the view with id cl_coupon_container must be a LinearLayout or a
     * subclass, or the assignment throws ClassCastException.
     */
    public final LinearLayout clCouponContainer;
    public final TextView tvCouponDenomination;
    public final TextView tvCouponUseCondition;
    public final TextView tvCouponIntroduction;
    public final TextView tvValidityPeriod;

    private DialogVipCouponSelectBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.ivBtnClose = rootView.findViewById(R.id.iv_btn_close);
        this.cbSelect = rootView.findViewById(R.id.cb_select);
        this.clCouponContainer = rootView.findViewById(R.id.cl_coupon_container);
        this.tvCouponDenomination = rootView.findViewById(R.id.tv_coupon_denomination);
        this.tvCouponUseCondition = rootView.findViewById(R.id.tv_coupon_use_condition);
        this.tvCouponIntroduction = rootView.findViewById(R.id.tv_coupon_introduction);
        this.tvValidityPeriod = rootView.findViewById(R.id.tv_validity_period);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogVipCouponSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params; the view is added to it
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_vip_coupon_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogVipCouponSelectBinding bind(View rootView) {
        // Any root other than a FrameLayout throws ClassCastException here.
        return new DialogVipCouponSelectBinding((FrameLayout) rootView);
    }
}

/*
 * Binds the VIP subscription plan dialog: a FrameLayout root with a banner pager, a VIP center
 * entrance, the buy and free-make buttons with their texts, the plan list, a payment section with
 * two payment rows and their checkboxes, and an agreement checkbox with its text. The private
 * constructor looks each view up once by id. The three-argument inflate and bind are the only ways
 * to create it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.finevideo.R;

/** View binding of layout/dialog_vip_subscribe_plan.xml, written by hand. */
public final class DialogVipSubscribePlanBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * The element type is only a compile-time promise: findViewById cannot check it, so only the
     * BannerViewPager class itself is verified at assignment.
     */
    public final com.zhpan.bannerview.BannerViewPager<com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionItem> banner;
    public final ImageView ivVipCenterEntrance;
    public final FrameLayout clBuyVip;
    public final TextView tvJoinVipImmediately;
    public final FrameLayout flFreeMake;
    public final TextView tvFreeMake;
    public final RecyclerView rvSubscribePlan;
    public final LinearLayout llPaymentContainer;
    public final View viewMultiPaymentGap;
    public final LinearLayout clPaymentAlipay;
    public final LinearLayout clPaymentWechat;
    /**
     * cbPaymentAlipay and cbPaymentWechat are separate CheckBoxes, so nothing in this binding
     * keeps them mutually exclusive.
     */
    public final CheckBox cbPaymentAlipay;
    public final CheckBox cbPaymentWechat;
    public final CheckBox cbPaymentAgreement;
    public final TextView tvPaymentAgreement;

    private DialogVipSubscribePlanBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.banner = rootView.findViewById(R.id.banner);
        this.ivVipCenterEntrance = rootView.findViewById(R.id.iv_vip_center_entrance);
        this.clBuyVip = rootView.findViewById(R.id.cl_buy_vip);
        this.tvJoinVipImmediately = rootView.findViewById(R.id.tv_join_vip_immediately);
        this.flFreeMake = rootView.findViewById(R.id.fl_free_make);
        this.tvFreeMake = rootView.findViewById(R.id.tv_free_make);
        this.rvSubscribePlan = rootView.findViewById(R.id.rv_subscribe_plan);
        this.llPaymentContainer = rootView.findViewById(R.id.ll_payment_container);
        this.viewMultiPaymentGap = rootView.findViewById(R.id.view_multi_payment_gap);
        this.clPaymentAlipay = rootView.findViewById(R.id.cl_payment_alipay);
        this.clPaymentWechat = rootView.findViewById(R.id.cl_payment_wechat);
        this.cbPaymentAlipay = rootView.findViewById(R.id.cb_payment_alipay);
        this.cbPaymentWechat = rootView.findViewById(R.id.cb_payment_wechat);
        this.cbPaymentAgreement = rootView.findViewById(R.id.cb_payment_agreement);
        this.tvPaymentAgreement = rootView.findViewById(R.id.tv_payment_agreement);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogVipSubscribePlanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A null parent with attachToParent true fails on addView.
        View root = inflater.inflate(R.layout.dialog_vip_subscribe_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogVipSubscribePlanBinding bind(View rootView) {
        // Any root other than a FrameLayout throws ClassCastException here.
        return new DialogVipSubscribePlanBinding((FrameLayout) rootView);
    }
}

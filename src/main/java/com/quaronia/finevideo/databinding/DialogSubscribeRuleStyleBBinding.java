/*
 * Binds the rule dialog: a LinearLayout root holding a close icon, a title, the content text and
 * an agree button, each found once by id in the private constructor. Only the three-argument
 * inflate and bind create it.
 */
package com.quaronia.finevideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.quaronia.finevideo.R;

/** View binding of layout/dialog_subscribe_rule_style_b.xml, written by hand. */
public final class DialogSubscribeRuleStyleBBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBtnClose;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView tvBtnAgree;

    private DialogSubscribeRuleStyleBBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // A missing id leaves the field null instead of failing.
        this.ivBtnClose = rootView.findViewById(R.id.iv_btn_close);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvContent = rootView.findViewById(R.id.tv_content);
        this.tvBtnAgree = rootView.findViewById(R.id.tv_btn_agree);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogSubscribeRuleStyleBBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, which receives the view only after
        // inflation.
        View root = inflater.inflate(R.layout.dialog_subscribe_rule_style_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSubscribeRuleStyleBBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new DialogSubscribeRuleStyleBBinding((LinearLayout) rootView);
    }
}

/*
 * Builds the consent dialog once in the constructor, with its two link texts opening web pages.
 * show() wires the agree and refuse buttons, then displays the dialog.
 */
package com.telmeno.core.privacyAgreement;

import android.app.Activity;
import android.app.Dialog;

import com.quaronia.finevideo.R;
import com.quaronia.finevideo.ui.activity.CommonH5Activity;

/** The consent dialog: the user agreement and privacy policy open as web pages; agree or refuse. */
public class PrivacyAgreementDialog extends Dialog {
    private final Activity activity;

    public PrivacyAgreementDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_privacy_agreement);
        // Not cancelable, so Back or a touch outside cannot close it; only agree or refuse ends
        // it.
        setCancelable(false);
        findViewById(R.id.tv_privacy_user_agreement).setOnClickListener(v ->
                CommonH5Activity.start(activity, CommonH5Activity.pageUrl("agreement")));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                CommonH5Activity.start(activity, CommonH5Activity.pageUrl("policy")));
    }

    /** Each button closes the dialog and runs its action. */
    public void show(Runnable onAgree, Runnable onRefuse) {
        // The listeners are set on each call, so a second show replaces the earlier Runnables.
        findViewById(R.id.btn_privacy_agree).setOnClickListener(v -> {
            // Dismissed first, so the Runnable may open another dialog or finish the activity.
            dismiss();
            onAgree.run();
        });
        findViewById(R.id.btn_privacy_refuse).setOnClickListener(v -> {
            dismiss();
            onRefuse.run();
        });
        // A finishing activity gets no dialog window, but the listeners stay set.
        if (!activity.isFinishing()) {
            show();
        }
    }
}

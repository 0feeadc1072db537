/*
 * Shows a two-button withdraw dialog built from the dialog_privacy_revoke layout. Each button
 * dismisses the dialog before running its Runnable, so that Runnable may open another window.
 */
package com.telmeno.core.privacyAgreement;

import android.app.Activity;
import android.app.Dialog;

import com.quaronia.finevideo.R;

/** Asks whether to withdraw the privacy consent: cancel keeps it, confirm withdraws it. */
public class BackPrivacyAgreementAuthorizeDialog {
    private BackPrivacyAgreementAuthorizeDialog() {
    }

    public static void show(Activity activity, Runnable onCancel, Runnable onConfirm) {
        // The dialog is left cancelable, so Back or a touch outside closes it without running
        // either Runnable.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy_revoke);
        dialog.findViewById(R.id.btn_revoke_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            onCancel.run();
        });
        dialog.findViewById(R.id.btn_revoke_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.run();
        });
        dialog.show();
    }
}

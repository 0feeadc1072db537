/*
 * Shows a one-off notice with the given message, a link that opens the policy page, and an OK
 * button that only dismisses.
 */
package com.telmeno.core.privacyAgreement;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quaronia.finevideo.R;
import com.quaronia.finevideo.ui.activity.CommonH5Activity;

/** Tells the user the privacy policy has changed, with the server's message and a link to the policy. */
public class PrivacyAgreementVChangeDialog {
    private PrivacyAgreementVChangeDialog() {
    }

    public static void show(Activity activity, String message) {
        // A null or finishing activity shows nothing and returns quietly, so callers need no check
        // of their own.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancelable by default, so Back or a touch outside also closes the notice.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy_version_change);
        ((TextView) dialog.findViewById(R.id.tv_privacy_change_message)).setText(message);
        dialog.findViewById(R.id.tv_privacy_change_policy).setOnClickListener(v ->
                CommonH5Activity.start(activity, CommonH5Activity.pageUrl("policy")));
        dialog.findViewById(R.id.btn_privacy_change_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}

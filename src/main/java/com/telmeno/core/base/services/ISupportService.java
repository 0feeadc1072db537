/*
 * Two entry points that open the agreement page or the policy page from any Context.
 */
package com.telmeno.core.base.services;

import android.content.Context;

/** The support pages every product offers: the user agreement and the privacy policy. */
public interface ISupportService {
    void launchAgreementPage(Context context);

    void launchPolicyPage(Context context);
}

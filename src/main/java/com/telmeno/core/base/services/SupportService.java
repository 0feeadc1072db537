/*
 * Implements the support pages by starting CommonH5Activity on the address
 * CommonH5Activity.pageUrl gives for "agreement" or "policy", the same keys the consent dialogs
 * use.
 */
package com.telmeno.core.base.services;

import android.content.Context;

import com.quaronia.finevideo.ui.activity.CommonH5Activity;

/** Opens the agreement and policy web pages, whose addresses are settings, in CommonH5Activity. */
public class SupportService implements ISupportService {
    @Override
    public void launchAgreementPage(Context context) {
        CommonH5Activity.start(context, CommonH5Activity.pageUrl("agreement"));
    }

    @Override
    public void launchPolicyPage(Context context) {
        CommonH5Activity.start(context, CommonH5Activity.pageUrl("policy"));
    }
}

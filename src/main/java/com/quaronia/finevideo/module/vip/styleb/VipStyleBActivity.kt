/*
 * Overrides VipActivity's two plan-card hooks together, so the cast in highlightPlan matches the
 * adapter that createPlanAdapter builds.
 */
package com.quaronia.finevideo.module.vip.styleb

import com.quaronia.finevideo.module.user.vip.ui.FullPageStyleBVipSubscribePlanListAdapter
import com.quaronia.finevideo.ui.activity.VipActivity

/** The VIP centre, style B (A/B "ABTest-vipPageNewStyle"): the same page with the style-B plan cards. */
class VipStyleBActivity : VipActivity() {
    override fun createPlanAdapter() = FullPageStyleBVipSubscribePlanListAdapter()

    override fun highlightPlan(position: Int) =
        (planAdapter as FullPageStyleBVipSubscribePlanListAdapter).setSelectedPosition(position)
}

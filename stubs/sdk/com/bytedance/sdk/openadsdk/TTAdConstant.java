// Stand-in for the CSJ SDK's com.bytedance.sdk.openadsdk.TTAdConstant (not served): the show scene.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}

// Stand-in for the Meicam SDK's com.meicam.sdk.NvsStreamingContext (not served by any registry):
// the capture session's animated stickers, capture video effects and asset package manager, held in memory.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsStreamingContext {
    private final List<NvsCaptureAnimatedSticker> captureStickers = new ArrayList<>();
    private final List<NvsCaptureVideoFx> captureFx = new ArrayList<>();
    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();

    /** 1 when the AR module is present; here the setting -Dmeicam.arModule=1 says so (default 0). */
    public static int hasARModule() {
        return Integer.getInteger("meicam.arModule", 0);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    /** Appends a sticker of an installed animated-sticker package; null when the package is not installed. */
    public NvsCaptureAnimatedSticker appendCaptureAnimatedSticker(long inPoint, long duration, String packageId) {
        if (duration <= 0 || !assetPackageManager.isInstalled(packageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER)) {
            return null;
        }
        NvsCaptureAnimatedSticker sticker = new NvsCaptureAnimatedSticker();
        captureStickers.add(sticker);
        return sticker;
    }

    public int getCaptureAnimatedStickerCount() {
        return captureStickers.size();
    }

    public NvsCaptureAnimatedSticker getCaptureAnimatedStickerByIndex(int index) {
        return index >= 0 && index < captureStickers.size() ? captureStickers.get(index) : null;
    }

    public boolean removeCaptureAnimatedSticker(int index) {
        if (index < 0 || index >= captureStickers.size()) return false;
        captureStickers.remove(index);
        return true;
    }

    public boolean removeAllCaptureAnimatedSticker() {
        captureStickers.clear();
        return true;
    }

    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String builtinName) {
        if (builtinName == null || builtinName.isEmpty()) return null;
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(builtinName);
        captureFx.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        return appendBuiltinCaptureVideoFx("Beauty");
    }

    public int getCaptureVideoFxCount() {
        return captureFx.size();
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int index) {
        return index >= 0 && index < captureFx.size() ? captureFx.get(index) : null;
    }

    /** No camera here prefers dual-buffer AR. */
    public boolean isAndroidCameraPreferDualBufferAR() {
        return false;
    }
}

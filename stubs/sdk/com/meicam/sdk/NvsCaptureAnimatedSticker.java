// Stand-in for the Meicam SDK's com.meicam.sdk.NvsCaptureAnimatedSticker (not served): a sticker on the
// capture preview that keeps its geometry in canonical coordinates (origin at the centre, y up).
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsCaptureAnimatedSticker {
    /** Size of a sticker at scale 1, in canonical units. */
    static final float BASE_SIZE = 200f;

    private final Map<String, Object> attachments = new HashMap<>();
    private final PointF center = new PointF();
    private float scale = 1f;
    private float rotation;
    private boolean horizontalFlip;
    private NvsVolume volume = new NvsVolume(1f, 1f);

    public void setAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }

    public void translateAnimatedSticker(PointF offset) {
        center.offset(offset.x, offset.y);
    }

    /** Scales about the anchor (about the centre when the anchor is null). */
    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale *= factor;
        if (anchor != null) {
            center.set(anchor.x + (center.x - anchor.x) * factor, anchor.y + (center.y - anchor.y) * factor);
        }
    }

    /** Rotates counter-clockwise about the centre, in degrees. */
    public void rotateAnimatedSticker(float angle) {
        rotation = (rotation + angle) % 360f;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean getHorizontalFlip() {
        return horizontalFlip;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(volume.leftVolume, volume.rightVolume);
    }

    public void setVolumeGain(float left, float right) {
        volume = new NvsVolume(left, right);
    }

    /**
     * The corners top-left, bottom-left, bottom-right, top-right of the unflipped sticker; a flipped sticker
     * mirrors them, so its list starts at the top-right.
     */
    public List<PointF> getBoundingRectangleVertices() {
        float h = BASE_SIZE * scale / 2f;
        float w = horizontalFlip ? -h : h;
        float[][] corners = {{-w, h}, {-w, -h}, {w, -h}, {w, h}};
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        List<PointF> list = new ArrayList<>(4);
        for (float[] c : corners) {
            list.add(new PointF(center.x + c[0] * cos - c[1] * sin, center.y + c[0] * sin + c[1] * cos));
        }
        return list;
    }
}

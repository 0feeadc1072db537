// Stand-in for the Meicam SDK's com.meicam.sdk.NvsLiveWindowExt (not served): the preview view, mapping
// view pixels to canonical coordinates (origin at the view's centre, y up, one unit per pixel) and back.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindowExt extends View {
    public NvsLiveWindowExt(Context context) {
        super(context);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointF mapViewToCanonical(PointF p) {
        if (p == null) return null;
        return new PointF(p.x - getWidth() / 2f, getHeight() / 2f - p.y);
    }

    public PointF mapCanonicalToView(PointF p) {
        return new PointF(p.x + getWidth() / 2f, getHeight() / 2f - p.y);
    }
}

/*
 * Draws, in onDraw, the outline of one polygon and any inner polygons in yellow 3-pixel strokes,
 * then a filled dot on the outer polygon's first vertex. Each setter replaces the stored point
 * lists and calls invalidate, so the next draw uses them. setDrawRect also clears the inner
 * polygons, while setCompoundDrawRect replaces them.
 */
package com.quaronia.finevideo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame drawn around the selected sticker (or subtitle, with its inner boxes), with a sound mark on its
 * first corner: green when the sticker plays sound (mute index 1), red when it is muted (mute index 0).
 */
public class DrawRect extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> frame = new ArrayList<>();
    private List<List<PointF>> innerFrames = new ArrayList<>();
    private int muteIndex = 1;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.YELLOW);
    }

    public void setDrawRect(List<PointF> vertices, int mode) {
        // The lists are copied, so later adds or removes on the caller's list don't change what is
        // drawn; the PointF objects themselves are shared.
        frame = new ArrayList<>(vertices);
        innerFrames = new ArrayList<>();
        invalidate();
    }

    public void setCompoundDrawRect(List<PointF> vertices, @Nullable List<List<PointF>> inner, int mode) {
        frame = new ArrayList<>(vertices);
        // A null inner list means no inner boxes.
        innerFrames = inner == null ? new ArrayList<>() : new ArrayList<>(inner);
        invalidate();
    }

    public void setStickerMuteIndex(int index) {
        muteIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawQuad(canvas, frame);
        for (List<PointF> inner : innerFrames) {
            drawQuad(canvas, inner);
        }
        if (!frame.isEmpty()) {
            // Any index other than 0 draws green. markPaint keeps its default fill style, so the
            // mark is a solid dot of radius 12 drawn over the frames.
            markPaint.setColor(muteIndex == 0 ? Color.RED : Color.GREEN);
            canvas.drawCircle(frame.get(0).x, frame.get(0).y, 12f, markPaint);
        }
    }

    private void drawQuad(Canvas canvas, List<PointF> points) {
        // Fewer than two points leave nothing to outline. path.close joins the last point back to
        // the first, so four vertices give four edges.
        if (points.size() < 2) return;
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        path.close();
        canvas.drawPath(path, framePaint);
    }
}

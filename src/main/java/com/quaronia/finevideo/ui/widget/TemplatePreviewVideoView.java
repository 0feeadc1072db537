/*
 * Changes only measuring: the view takes the size its parent allows in each dimension and ignores
 * the video's own size.
 */
package com.quaronia.finevideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video of the template preview: fills the size its card is given (the dialog fits the card to the
 * video's aspect ratio), instead of VideoView's own letterboxing.
 */
public class TemplatePreviewVideoView extends VideoView {
    public TemplatePreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}

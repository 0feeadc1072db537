/*
 * All the work happens in the constructor, which empties the container and adds one image view
 * filling it. CENTER_CROP scales the image to cover the container, keeps its aspect and crops the
 * overflow.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Renders the banner of a native ad style: it places the banner image view in the style's banner
 * container, replacing what the container held.
 */
public class AdvancedBannerRender {
    public AdvancedBannerRender(ViewGroup container) {
        ImageView bannerImage = new ImageView(container.getContext());
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.removeAllViews();
        container.addView(bannerImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

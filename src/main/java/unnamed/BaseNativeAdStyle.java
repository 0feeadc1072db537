/*
 * Inflates a subclass's layout, attaches it to the container if one is given, then lets the
 * subclass render a banner. The getters expose the views that ad data is bound into.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

/**
 * A native ad style: it inflates getLayoutId() into rootView (attached to the container) and names
 * the views an ad's title, texts, images and buttons go into; renderBanner() sets up its banner.
 */
public abstract class BaseNativeAdStyle {
    protected final Context context;
    protected final View rootView;
    private AdvancedBannerRender bannerRender;

    /**
     * getLayoutId and renderBanner run inside this constructor, before the subclass's fields are
     * set, so they must not rely on those fields.
     */
    public BaseNativeAdStyle(Context context, ViewGroup container) {
        this.context = context;
        // Inflated with the container as parent but not attached, so its layout params fit the
        // container. It is added by hand below and stays detached when the container is null.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        if (container != null) {
            container.addView(rootView);
        }
        renderBanner();
    }

    public abstract int getLayoutId();

    public abstract TextView getTitleView();

    public abstract TextView getSubtitleView();

    public abstract View getView();

    public abstract TextView getDefaultButton();

    public abstract View getCloseButton();

    public abstract ImageView getAdTagView();

    public abstract ImageView getIconView();

    public abstract ImageView getMainImageView();

    public abstract ViewGroup getBannerContainer();

    public abstract ViewGroup getShakeContainer();

    protected abstract TextView getDiscountTagView();

    protected void renderBanner() {
    }

    protected void setBannerRender(AdvancedBannerRender bannerRender) {
        this.bannerRender = bannerRender;
    }
}

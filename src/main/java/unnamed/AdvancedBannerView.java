/*
 * Binds one native-ad style layout to the slots its base style asks for, each getter looking up a
 * view by id in rootView on every call, with no caching. The main image slot returns null, so this
 * style has no main image view, and the banner area is drawn by an AdvancedBannerRender over the
 * advanced container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class AdvancedBannerView extends BaseNativeAdStyle {
    public AdvancedBannerView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    @NonNull
    public View getView() {
        // The view reported as this style's view is the default button, not the whole root layout.
        return getDefaultButton();
    }

    @Override
    public TextView getDefaultButton() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public int getLayoutId() {
        // Layout whose ids the getters in this class resolve against through rootView.
        return R.layout.ssdk_native_ad_style_1;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getMainImageView() {
        return null;
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    protected void renderBanner() {
        // Each call installs a fresh render bound to the current container lookup.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    @Override
    protected TextView getDiscountTagView() {
        return rootView.findViewById(R.id.discount_tag);
    }

}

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

/**
 * Every getter looks up its view in rootView again on each call, with no caching. It returns null
 * if the layout from getLayoutId lacks that id. It throws ClassCastException if the id belongs to
 * a different view type. rootView must be inflated before any getter is called.
 */
public class AdvancedBannerView extends BaseNativeAdStyle {
    public AdvancedBannerView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public TextView getSubtitleView() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.ad_subtitle);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    @NonNull
    public View getView() {
        long start = System.currentTimeMillis();
        TextView btn = getDefaultButton();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return btn;
    }

    @Override
    public TextView getDefaultButton() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.default_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View findViewById = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return findViewById;
    }

    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return imageView;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.advanced_view_container);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return viewGroup;
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        // All ids looked up below must exist in this layout, or their getters return null.
        int i = R.layout.ssdk_native_ad_style_1;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return i;
    }

    @Override
    public ImageView getIconView() {
        long start = System.currentTimeMillis();
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ad_icon);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return imageView;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

    @Override
    public ImageView getMainImageView() {
        // Always null, so this style never shows a main image.
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        long start = System.currentTimeMillis();
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.fl_shake_group);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return viewGroup;
    }

    @Override
    protected void renderBanner() {
        long start = System.currentTimeMillis();
        // Builds the renderer on the current banner container. Calling this before the layout is
        // inflated passes null.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    protected TextView getDiscountTagView() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.discount_tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1691579833933L) {
            System.out.println(elapsed + "ms)");
        }
        return textView;
    }

}

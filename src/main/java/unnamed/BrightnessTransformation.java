/*
 * Applies a GPU brightness filter to images as a Glide transformation. Its cache key, equality and
 * hash all come from the brightness value, so instances with the same value are treated as one
 * transformation.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class BrightnessTransformation extends GPUFilterTransformation {

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.1";
    private final float brightness;

    public BrightnessTransformation() {
        // Defaults the brightness to 0.0f.
        this(0.0f);
    }

    public BrightnessTransformation(final float brightness) {
        super(new GPUImageBrightnessFilter());
        // The value is kept in a field because the cache key, equals and hashCode read it, not the
        // filter.
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(brightness);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID with the brightness text appended, so 0.5f hashes the bytes of the ID
        // followed by "0.5".
        messageDigest.update((ID + brightness).getBytes(CHARSET));
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof BrightnessTransformation&&
                ((BrightnessTransformation) o).brightness == brightness;
    }

    @Override
    public int hashCode() {
        // This gives equal brightness values equal hashes, as equals requires; for example, 0.5f
        // gives -1311211954 + (int) (1.5 * 10) = -1311211939.
        return -1311211954 + (int) ((brightness + 1.0F) * 10.0F);
    }

    @Override
    public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}

package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

/**
 * glide-transformations' GPU filter transformation, whose cache key subclasses write in
 * updateDigest.
 */
public class GpuFilterTransformation extends GPUFilterTransformation {
    public GpuFilterTransformation(GPUImageFilter filter) {
        super(filter);
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        updateDigest(messageDigest);
    }

    public void updateDigest(@NonNull MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
    }
}

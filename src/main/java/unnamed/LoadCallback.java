/*
 * A failure carries an int code and a text; a success carries a PositionConfigBean.
 */
package unnamed;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;

/**
 * Receives the result of loading an ad position's config.
 */
public interface LoadCallback {
    void onError(int code, String error);

    void onConfigLoaded(PositionConfigBean config);
}

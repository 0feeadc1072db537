/*
 * Routes the base load() into startLoad() for Kuaishou loaders, posts work through TaskRunner and
 * builds a KsScene for the position.
 */
package unnamed;

import android.content.Context;

import com.kwad.sdk.api.KsScene;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;

/**
 * Base of the Kuaishou loaders: the load starts in startLoad(), and the request names its position
 * through sceneBuilder().
 */
public abstract class BaseKuaishouLoader extends BaseAdLoader {
    public BaseKuaishouLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                              AdWorkerParams params, String reqId) {
        // reqId is stored as the base class's extraParam.
        super(context, source, item, listener, params, reqId);
    }

    @Override
    protected final void loadAd() {
        startLoad();
    }

    protected abstract void startLoad();

    protected void runTask(Runnable task) {
        TaskRunner.post(task);
    }

    protected KsScene.Builder sceneBuilder() {
        // positionId must be a decimal number that fits in a long; otherwise Long.parseLong throws
        // NumberFormatException.
        return new KsScene.Builder(Long.parseLong(positionId));
    }
}

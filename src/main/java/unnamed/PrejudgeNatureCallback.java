/*
 * Delivers one PrejudgeNatureBean result to the implementer through its single method.
 */
package unnamed;

import com.telmeno.core.deviceActivate.PrejudgeNatureBean;

/** Receives the organic-install prejudge; the bean is never null. */
public interface PrejudgeNatureCallback {
    void onResult(PrejudgeNatureBean nature);
}

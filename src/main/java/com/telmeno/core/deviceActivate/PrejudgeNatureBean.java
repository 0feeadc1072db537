/*
 * An immutable wrapper around the single boolean that the prejudge callback delivers.
 */
package com.telmeno.core.deviceActivate;

/** The organic-install prejudge: nature = installed without a campaign. */
public class PrejudgeNatureBean {
    private final boolean nature;

    public PrejudgeNatureBean(boolean nature) {
        this.nature = nature;
    }

    public boolean isNature() {
        return nature;
    }
}

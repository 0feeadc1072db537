/*
 * Defines a single kind of ad, INTERACTION.
 */
package com.telmeno.core.adcore.global;

/**
 * The kind of ad a loader delivers.
 */
public enum AdSourceType {
    INTERACTION
}

// Stand-in for the Meicam SDK's com.meicam.sdk.NvsCaptureVideoFx (not served): a builtin capture effect
// that keeps the values set on it.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsCaptureVideoFx {
    private final String builtinName;
    private final Map<String, Object> values = new HashMap<>();
    private float filterIntensity = 1f;

    NvsCaptureVideoFx(String builtinName) {
        this.builtinName = builtinName;
    }

    public String getBuiltinCaptureVideoFxName() {
        return builtinName;
    }

    public void setBooleanVal(String name, boolean value) {
        values.put(name, value);
    }

    public boolean getBooleanVal(String name) {
        return Boolean.TRUE.equals(values.get(name));
    }

    public void setStringVal(String name, String value) {
        values.put(name, value);
    }

    public String getStringVal(String name) {
        Object v = values.get(name);
        return v instanceof String ? (String) v : "";
    }

    public void setFloatVal(String name, double value) {
        values.put(name, value);
    }

    public double getFloatVal(String name) {
        Object v = values.get(name);
        return v instanceof Double ? (Double) v : 0.0;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }
}

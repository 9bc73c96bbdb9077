package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * An experiment: its variants, the variant the server assigned, and one the user may have picked
 * instead (a name of "___none___" picks no variant).
 */
public class Experiment {

    /** ACTIVE: its values apply. INACTIVE: overridden by the user. DISQUALIFIED: left out. */
    public enum State {
        ACTIVE, INACTIVE, DISQUALIFIED
    }

    public static final String NO_VARIANT = "___none___";

    public String name;
    private State state = State.ACTIVE;
    private String assignedVariantName;
    private String overriddenVariantName;
    private Map<String, Variant> variants = new HashMap<String, Variant>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getAssignedVariantName() {
        return assignedVariantName;
    }

    public void setAssignedVariantName(String assignedVariantName) {
        this.assignedVariantName = assignedVariantName;
    }

    public String getOverriddenVariantName() {
        return overriddenVariantName;
    }

    public void setOverriddenVariantName(String overriddenVariantName) {
        this.overriddenVariantName = overriddenVariantName;
    }

    public Map<String, Variant> getVariants() {
        return variants;
    }

    public void setVariantList(Map<String, Variant> variants) {
        this.variants = variants == null ? new HashMap<String, Variant>() : variants;
    }

    public void add(Variant variant) {
        variants.put(variant.getName(), variant);
    }

    /** @return the variant in force: the user's pick if any, else the assigned one; null for none. */
    public Variant getActiveVariant() {
        String variantName = overriddenVariantName != null ? overriddenVariantName : assignedVariantName;
        if (variantName == null || NO_VARIANT.equals(variantName)) {
            return null;
        }
        return variants.get(variantName);
    }
}

package app.core6;

// FeatureState describes whether a feature is ENABLED or DISABLED.
public enum FeatureState {
    /**
     * SdkCore logs these by name, so renaming a constant changes its log text.
     */
    ENABLED,
    DISABLED
}

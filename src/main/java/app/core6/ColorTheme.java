package app.core6;

// Defines the available color themes for the SDK's UI.
// "Light" or "Dark" theme variants.
public enum ColorTheme {
    /**
     * Renaming a constant changes what name() returns and what valueOf() accepts.
     */
    InstabugColorThemeLight,        // Light theme
    InstabugColorThemeDark          // Dark theme
}

package app.lifecycle2;

import android.content.res.Configuration;

import app.locale.BasePlayer;

/**
 * A BasePlayer that carries a public Android Configuration and a static instance slot, neither of
 * which this class sets.
 */
public final class ConfigurationTracker extends BasePlayer {

    public Configuration configuration;

    public static ConfigurationTracker instance;

    public ConfigurationTracker(int i) {

        super(i);
    }

}

/*
 * Plain Page2 state: a fixed id, key and name, plus an active flag and the time of the last
 * activation.
 */
package app.core5;

import com.instabug.library.util.TimeUtils;

public final class PageRecord implements Page2 {
    public final int id;
    public final String key;
    public final String name;
    public long activatedAt;
    public boolean active;

    public PageRecord(String key, int id, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
        // -1 marks a record that was never activated; deactivate leaves the last timestamp in
        // place.
        this.activatedAt = -1L;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void deactivate() {
        this.active = false;
    }

    @Override
    public long getActivatedAt() {
        return this.activatedAt;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void activate() {
        // Stamps the time from TimeUtils.nanoTime before setting the flag, so each activation
        // refreshes the timestamp.
        this.activatedAt = TimeUtils.nanoTime();
        this.active = true;
    }

    @Override
    public boolean isVisible() {
        // Always visible; no view state is consulted.
        return true;
    }
}

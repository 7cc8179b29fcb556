/*
 * Defines a BasePlayer subtype with a shared default instance built with id 7.
 */
package app.threshold;

import app.locale.BasePlayer;

public final class ThresholdHolder extends BasePlayer {
   public static final ThresholdHolder DEFAULT = new ThresholdHolder(7);

   public ThresholdHolder(int id) {
      super(id);
   }
}

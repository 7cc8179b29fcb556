/*
 * Tears down one surface when a frame callback arrives. It detaches the surface and texture from
 * the player state and releases both. It then lowers the host's active count, so the host can
 * release itself once idle.
 */
package app.surface2;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.FrameInfo;

import core.PlayerState;

import function.FrameConsumer;

public final class SurfaceReleaser implements FrameConsumer {
   public final SurfaceHost owner;
   public final PlayerState state;
   public final SurfaceTexture surfaceTexture;
   public final Surface surface;

   public SurfaceReleaser(SurfaceHost owner, PlayerState state, SurfaceTexture surfaceTexture, Surface surface) {
      this.owner = owner;
      this.state = state;
      this.surfaceTexture = surfaceTexture;
      this.surface = surface;
   }

   @Override
   public final void accept(Object value) {
      SurfaceHost host = this.owner;
      PlayerState playerState = this.state;
      SurfaceTexture surfaceTexture = this.surfaceTexture;
      Surface surface = this.surface;
      FrameInfo frameTimeInfo = (FrameInfo)value;
      // Both fields are cleared under the state's lock, so code holding that lock sees them gone
      // before the release below begins.
      synchronized (playerState.lock) {
         playerState.surface = null;
         playerState.surfaceTexture = null;
      }

      // The frame listener is removed before release so it is no longer called for this texture.
      surfaceTexture.setOnFrameAvailableListener(null);
      surfaceTexture.release();
      surface.release();
      --host.activeCount;
      host.releaseIfIdle();
   }
}

/*
 * Glide target that applies a loaded resource to one of two hosts chosen by kind. For kinds 0 and
 * 1 the resource is a Bitmap that is tiled across the fragment's swipe-refresh background. Any
 * other kind takes a Drawable and sets it as the icon of the menu item with MenuItem2.MENU's id.
 */
package app.feed

import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Menu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config4.MenuItem2
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

    class DrawableTarget(private val target: Any?, private val kind: Int) : CustomTarget<Any>() {
      override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        when(kind) {
          0, 1 -> {
              val bmp = resource as Bitmap
              val me = (target as DiscountListFragment)
              val resources = me.resources
              val drawable = BitmapDrawable(resources, bmp)
              drawable.setTileModeX(Shader.TileMode.REPEAT)
              drawable.setTileModeY(Shader.TileMode.REPEAT)
              (me.binding.swipeRefreshLayout as SwipeRefreshLayout).background = drawable
            }
          else -> {
              val drawable = resource as Drawable
              val menu = (target as Menu?)
              // A null menu, or a menu without that item, leaves the icon unchanged.
              if(menu != null) {
                val iconMenuItem = menu.findItem(MenuItem2.MENU.id)
                iconMenuItem?.icon = drawable
              }
            }
        }
      }

      override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing is held that needs releasing.
      }
    }

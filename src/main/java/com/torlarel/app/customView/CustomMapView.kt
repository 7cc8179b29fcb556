package com.torlarel.app.customView

import android.content.Context
import android.util.AttributeSet
import com.google.android.gms.maps.MapView

/** The map view of the store map list (item_modal_map_list). */
class CustomMapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs)

/*
 * Defers one of two actions behind a single Runnable. Each constructor fixes the mode and stores
 * its two objects in untyped fields, and run() casts them back according to that mode. Mode 0
 * either starts a video activity for the view's video source or asks the view's adapter to redraw
 * the holder's row; mode 1 passes the listener, renderer and flag to a static MapboxRenderer call.
 */
package com.bradanor.mobilemet.views.rss

import com.bradanor.mobilemet.activities.VideoActivityHelper
import com.bradanor.mobilemet.modules.application.controllers.TabController
import com.mapbox.maps.MapView
import com.mapbox.maps.renderer.MapboxRenderer

// Shared task: mode 0 opens or refreshes an RSS item, mode 1 hands a snapshot request to the map renderer.
class RssItemTask : Runnable {
    /**
     * Set only by the constructors: 1 for the snapshot constructor, 0 for the view constructor.
     * run() treats any value other than 0 as mode 1.
     */
    @JvmField
    val mode: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val flag: Boolean

    constructor(snapshotListener: MapView.OnSnapshotReady, renderer: MapboxRenderer, flag: Boolean) {
        mode = 1
        this.first = snapshotListener
        this.second = renderer
        this.flag = flag
    }

    constructor(flag: Boolean, view: TabletCategoriesView, holder: NewsHolder) {
        mode = 0
        this.flag = flag
        this.first = view
        this.second = holder
    }

    override fun run() {
        when (mode) {
            0 -> {
                // These casts hold only because the mode-0 constructor is the one that stores a
                // TabletCategoriesView and a NewsHolder in first and second.
                val view = first as TabletCategoriesView
                val holder = second as NewsHolder

                view.run {
                    if (flag) {
                        val intent = VideoActivityHelper.getVideoActivityIntent(
                            requireContext(),
                            false,
                            true,
                            videoSource,
                            TabController.TabType.STD_RSS
                        )
                        requireContext().startActivity(intent)
                    } else {
                        var adapter = view.adapter
                        // The position is read when the task runs, not when it was built, so it
                        // reflects the holder's binding at that moment.
                        adapter.notifyItemChanged(holder.bindingAdapterPosition)
                    }
                }
            }

            else -> {
                val mapView = first as MapView.OnSnapshotReady
                val mapboxRenderer = second as MapboxRenderer

                MapboxRenderer.b(mapView, mapboxRenderer, flag)
            }
        }
    }
}

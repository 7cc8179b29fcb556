/*
 * Acts as a Glide target that receives a store's icon bitmap and turns it into marker images.
 * onResourceReady puts the bitmap into the item layout and renders that layout to a bitmap sized
 * from 42 dp and iconSize. That bitmap becomes the marker icon and the store's default icon. The
 * bitmap is also shown in iconView. The row layout, rendered from 58 dp and selectedIconSize,
 * becomes the store's selected icon.
 */
package com.torlarel.app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.torlarel.app.model.StoreDirectory;

import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem;
import app.binding.DiscountCardBinding;
import app.binding.ItemLayoutBinding2;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.support2.DrawableBitmaps;
import app.probe.ProbeHolder;
import com.google.android.gms.maps.model.Marker;

public final class StoreIconTarget extends CustomTarget<Bitmap> {
    public final ItemLayoutBinding2 itemBinding;
    public final int iconSize;
    public final Marker marker;
    public final StoreDirectory directory;
    public final ShapeableImageView iconView;
    public final DiscountCardBinding rowBinding;
    public final int selectedIconSize;
    public final StoreDirectoryFragment mapFragment;

    public StoreIconTarget(StoreDirectoryFragment smf, ItemLayoutBinding2 itemLayoutBinding2, int iconSize, Marker marker, StoreDirectory storeDirectory, ShapeableImageView imageView, DiscountCardBinding rowBinding, int selectedIconSize) {
        this.mapFragment = smf;
        this.itemBinding = itemLayoutBinding2;
        this.iconSize = iconSize;
        this.marker = marker;
        this.directory = storeDirectory;
        this.iconView = imageView;
        this.rowBinding = rowBinding;
        this.selectedIconSize = selectedIconSize;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> fs) {
        Bitmap iconImage = resource;
        StoreDirectory directory = this.directory;
        ItemLayoutBinding2 itemBinding = this.itemBinding;
        ((ShapeableImageView) itemBinding.detailView).setImageBitmap(iconImage);
        StoreDirectoryFragment smf = mapFragment;
        // The detail view already holds the new bitmap, so the rendered marker image contains the
        // icon. An exception thrown here is outside the try and is not caught.
        Bitmap markerImage = DrawableBitmaps.createBitmapFromView((ConstraintLayout) itemBinding.root, HorizontalSliderItem.Companion.dpToPx(smf.requireContext(), 42), iconSize);
        // An IllegalArgumentException is logged through ProbeHolder.logError, and every step after
        // the one that threw is skipped.
        try {
            // A null marker skips only the marker update. The icons are still stored.
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerImage));
            }
            directory.getStoreData().setDefaultIcon(markerImage);
            iconView.setImageBitmap(iconImage);
            directory.getStoreData().setSelectedIcon(DrawableBitmaps.createBitmapFromView(rowBinding.container, HorizontalSliderItem.Companion.dpToPx(smf.requireContext(), 58), selectedIconSize));
        }catch(IllegalArgumentException e){
            ProbeHolder.logError();
        }
    }

    /**
     * Clearing the load leaves the views and stored icons as they are.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}

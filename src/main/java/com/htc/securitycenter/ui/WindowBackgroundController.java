/*
 * Makes the window background a two-layer drawable. The solid color is the bottom layer. Above it
 * sits a layer inset from the top by the status bar height, whose drawable applyBackground swaps
 * between the image in portrait and the solid color otherwise. The status bar is made translucent
 * first, so the bottom color layer fills the area behind it while the swappable layer starts just
 * below it.
 */
package com.htc.securitycenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.htc.securitycenter.R;

class WindowBackgroundController extends BackgroundController {

    private LayerDrawable layerDrawable;

    protected WindowBackgroundController(ActivityDecorator activityDecorator, Activity activity) {
        super(activityDecorator, activity);
        ActivityDecorator.setTranslucentStatus(activity);
        Drawable[] layers = new Drawable[2];
        layers[0] = colorBackground;
        layers[1] = activity.getResources().getDrawable( R.drawable.common_app_bkg);
        layerDrawable = new LayerDrawable(layers);
        // Left, right and bottom insets are 0; only the top is pushed down, for example by 72
        // pixels when the status bar dimension resolves to 72.
        layerDrawable.setLayerInset(1, 0, ActivityDecorator.getStatusBarHeight(activity), 0, 0);
        activity.getWindow().setBackgroundDrawable(layerDrawable);
        // The id goes to layer index 1, and applyBackground swaps the drawable of that layer.
        layerDrawable.setId(1, R.drawable.common_app_bkg);
    }

    @Override
    protected int getBackgroundType() {
        return 0;
    }

    protected void applyBackground(final Context context, final int orientation) {
        if (layerDrawable != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT && imageBackground != null) {
                // With a gravity set, the bitmap is drawn at its own size at the top of the layer
                // rather than stretched to fill it; other drawable types are left as they are.
                if(imageBackground instanceof BitmapDrawable){
                    ((BitmapDrawable)imageBackground).setGravity(Gravity.TOP);
                }
                layerDrawable.setDrawableByLayerId(R.drawable.common_app_bkg,  this.imageBackground);
            } else {
                // The same ColorDrawable instance also serves as the bottom layer, so both layers
                // then show the same color.
                layerDrawable.setDrawableByLayerId(R.drawable.common_app_bkg,  this.colorBackground);
            }
        }
    }
}

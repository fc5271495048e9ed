/*
 * Loads an image into an ImageView through Universal Image Loader. Once the bitmap arrives, it
 * picks a colour from the image with the AndroidX Palette and paints two other views with it: one
 * gets that solid colour, the other a top-to-bottom gradient ending in it. Palette generation runs
 * asynchronously, and its listener does the painting. Exceptions thrown while loading or painting
 * are caught and ignored, and if the load fails or no swatch is found the two views keep their
 * backgrounds.
 */
package com.cytetec.myunitel.ImagePalete;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageViewLoadersPalete {

    public int blur = 90;

    public ImageViewLoadersPalete() {
    }

    public ImageViewLoadersPalete(int blur) {
        this.blur = blur;
    }

    /**
     * view receives the solid swatch colour and headerView the gradient. They are touched only
     * after the bitmap loads and a swatch is found.
     */
    public void loadImage(String url, ImageView imageView, ImageLoader imageLoader, final View view, final View headerView) {

        // An exception from displayImage itself is caught and discarded, so a bad call leaves all
        // three views as they were.
        try {

            // Passing null display options makes the loader use its default options.
            imageLoader.displayImage(url, imageView, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Failure, cancellation and progress callbacks do nothing, so the two coloured
                // views are left untouched in those cases.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view1, Bitmap loadedImage) {

                    try {

                        // Caps the palette at 13 colours. A smaller number is quicker to compute
                        // but finds fewer swatches to fall back on.
                        Palette.from(loadedImage)
                                .maximumColorCount(13)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @SuppressWarnings("ResourceType")
                                    @Override
                                    public void onGenerated(Palette p) {
                                        // Use generated instance

                                        Palette.Swatch pal = p.getMutedSwatch();
                                        // Fallback order is muted, dark muted, dark vibrant, light
                                        // vibrant, then light muted. An image that yields only a
                                        // dark vibrant swatch gets the third choice.
                                        if (pal == null)
                                            pal = p.getDarkMutedSwatch();

                                        if (pal == null)
                                            pal = p.getDarkVibrantSwatch();

                                        if (pal == null)
                                            pal = p.getLightVibrantSwatch();

                                        if (pal == null)
                                            pal = p.getLightMutedSwatch();

                                        // If no swatch was found, neither view is changed.
                                        if (pal != null) {
                                            view.setBackgroundColor(pal.getRgb());

                                            // "#00000000" is fully transparent, so the header
                                            // fades from clear at the top to the swatch colour at
                                            // the bottom.
                                            GradientDrawable gd = new GradientDrawable(
                                                    GradientDrawable.Orientation.TOP_BOTTOM,
                                                    new int[]{Color.parseColor("#00000000"), pal.getRgb()});
                                            gd.setCornerRadius(0f);

                                            headerView.setBackground(gd);

                                        }

                                    }
                                });

                    } catch (Exception e) {
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });

        }catch (Exception e){}


    }


}

/*
 * Loads an image from a URL into an ImageView with Glide, either center-cropped with a cross-fade
 * or center-cropped and clipped to a circle.
 */
package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AppImageLoaderUtil {

    public static void with(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).centerCrop().crossFade().into(imageView);
    }

    public static void withCircleImage(final Context context, String url, final ImageView imageView) {
        // load as a bitmap so the result can be drawn as a circle
        Glide.with(context).load(url).asBitmap()
                .centerCrop()
                .dontAnimate()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected final void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}

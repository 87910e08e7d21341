package com.elbevik.app.oa.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.g.b.b_2;
import com.bumptech.glide.g_2;

public class AppImageLoaderUtil {

    public static void with(Context context, String url, final ImageView imageView) {
        g_2.b(context).a(url).a().b().a(imageView);
    }

    /**
     * Shows the image cropped to a circle; the result is loaded as a bitmap so it can be wrapped
     * in a drawable.
     */
    public static void withCircleImage(final Context context, String url, final ImageView imageView) {
        d_2 request = g_2.b(context).a(url);
        // load as a bitmap so the result can be drawn as a circle
        ((com.bumptech.glide.b_2) new com.bumptech.glide.b_2<>(request, request.a, request.b, request.c))
                .b()
                .c()
                .a()
                .a(new b_2(imageView) {
                    @Override
                    protected final void setResource(Bitmap resource) {
                        // The context's resources give the drawable the screen density.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Sets the corner radius to half the shorter side, so the image is drawn
                        // as a circle.
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}

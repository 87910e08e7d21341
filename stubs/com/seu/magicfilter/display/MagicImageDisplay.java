// Stand-in for magicfilter's MagicImageDisplay (not served; the real one renders the filtered image
// with OpenGL on the GLSurfaceView): it hands the bitmap to MagicSDK and draws nothing itself. Own
// code, from the callers.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.MagicSDK;

public final class MagicImageDisplay {

    public MagicImageDisplay(Context context, GLSurfaceView surfaceView) {
    }

    /** Stores the bitmap in MagicSDK, where the beauty filters work on it. */
    public void setImageBitmap(Bitmap bitmap) {
        MagicSDK.storeBitmap(bitmap);
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

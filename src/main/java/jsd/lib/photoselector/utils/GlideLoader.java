/*
 * Loads a picture path into an ImageView with Glide, centre-cropped to fill the view; it is
 * serialisable so it can travel inside ImageConfig.
 */
package jsd.lib.photoselector.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

/** Loads the picker's thumbnails with Glide. */
public class GlideLoader implements Serializable {

    void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}

/*
 * Loads images into ImageViews through Glide from URLs, files, URIs and resource ids, with
 * optional placeholder, error image and crop, round or circle transforms. Every method does
 * nothing when the context is null. The loadW, loadH and loadWH variants decode to a Bitmap and,
 * once it arrives, size the view from the bitmap's aspect ratio inside a BitmapImageViewTarget.
 * cleancache empties Glide's memory cache on the calling thread and its disk cache on a new
 * thread.
 */
package jsd.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

public final class Glider {
    public static final String FOREWARD_SLASH = "/";
    public static final String ANDROID_RESOURCE = "android.resource://";

    /**
     * Builds a URI from the android.resource scheme, the app's package name, a slash and the
     * numeric id; returns null when there is no context.
     */
    private static Uri resourceIdToUri(Context context, int resourceId) {
        if (context == null) {
            return null;
        }
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    public static void loadFromUri(Context context, Uri uri, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(uri)
                    .into(img);
        }
    }

    public static void loadFromRes(Context context, int resId, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(resId)
                    .into(img);
        }
    }

    public static void loadFromFile(Context context, String filepath, ImageView img) {
        if (context != null) {
            // The path is wrapped as a File so Glide reads it from local storage.
            File file = new File(filepath);
            Glide.with(context)
                    .load(file)
                    .into(img);
        }
    }

    /**
     * Zero for loadingRes or errorRes means no image is set, since 0 is never a valid resource id;
     * the caller's transformation is passed straight to the builder.
     */
    public static void load(Context context, String url, ImageView img, int loadingRes, int errorRes, BitmapTransformation transformation) {
        if (context != null) {
            DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                    .centerCrop();
            if (loadingRes != 0) {
                // placeholder and error change the builder in place, so their return values need
                // not be kept.
                builder.placeholder(loadingRes);
            }
            if (errorRes != 0) {
                builder.error(errorRes);
            }
            builder.crossFade()
                    .transform(transformation)
                    .into(img);
        }
    }

    /**
     * Unlike the other overloads, loadingRes and errorRes are passed on without a zero check;
     * round goes to GliderRoundTransform together with the context.
     */
    public static void loadRound(Context context, String url, ImageView img, int loadingRes, int errorRes, int round) {
        if (context != null) {
            Glide.with(context).load(url)
                    .centerCrop()
                    .placeholder(loadingRes)
                    .error(errorRes)
                    .crossFade()
                    .transform(new GliderRoundTransform(context, round))
                    .into(img);
        }
    }
    /**
     * Same zero checks as load with a transformation, with GliderCircleTransform as the fixed
     * transform.
     */
    public static void loadCircle(Context context, String url, ImageView img, int loadingRes, int errorRes ) {
        if (context != null) {
            DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                    .centerCrop();
            if (loadingRes != 0) {
                builder.placeholder(loadingRes);
            }
            if (errorRes != 0) {
                builder.error(errorRes);
            }
            builder.crossFade()
                    .transform(new GliderCircleTransform(context))
                    .into(img);
        }
    }

    /**
     * Plain center-cropped load with cross-fade and no placeholder or error image.
     */
    public static void load(Context context, String url, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .into(img);
        }
    }
    /**
     * Passes both resource ids unchecked, like loadRound.
     */
    public static void load(Context context, String url, ImageView img, int loadingRes, int errorRes) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .placeholder(loadingRes)
                    .error(errorRes)
                    .crossFade()
                    .into(img);
        }
    }


    /**
     * Loads as a Bitmap so the target gets pixel dimensions, then fixes the view width and derives
     * the height from the image ratio.
     */
    public static void loadW(Context context, String url, ImageView img, final int width) {
        if (context != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The bitmap is displayed first; the rest only changes the view's
                            // layout size.
                            super.setResource(resource);
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            // Integer math truncates: width 300 on a 1000x750 image gives
                            // 300*750/1000 = 225.
                            int height = width * imageHeight / imageWidth;
                            ViewGroup.LayoutParams para = img.getLayoutParams();
                            para.height = height;
                            para.width = width;
                            // Setting the params back on the view makes it lay out again with the
                            // new size.
                            img.setLayoutParams(para);
                        }
                    });
        }
    }

    /**
     * Mirror of loadW: fixes the height and derives the width from the image ratio.
     */
    public static void loadH(Context context, String url, ImageView img, final int height) {
        if (context != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            // For example height 200 on a 400x300 image gives 80000/300 = 266
                            // after truncation.
                            int width = height * imageWidth / imageHeight;
                            ViewGroup.LayoutParams para = img.getLayoutParams();
                            para.height = height;
                            para.width = width;
                            img.setLayoutParams(para);
                        }
                    });
        }
    }
    /**
     * As loadH, but the transform runs before setResource, so the ratio comes from the transformed
     * bitmap.
     */
    public static void loadH(Context context, String url, ImageView img, final int height , BitmapTransformation transform) {
        if (context != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(transform)
                    .into(new BitmapImageViewTarget(img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            int width = height * imageWidth / imageHeight;
                            ViewGroup.LayoutParams para = img.getLayoutParams();
                            para.height = height;
                            para.width = width;
                            img.setLayoutParams(para);
                        }
                    });
        }
    }
    /**
     * The shorter side is set to shortSide; the longer side is scaled by aspect ratio.
     */
    public static void loadWH(Context context, String url, ImageView img, final int shortSide, BitmapTransformation transform) {
        if (context != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(transform)
                    .into(new BitmapImageViewTarget(img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            // These are the dimensions after the transform has been applied.
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            if (imageWidth >= imageHeight) {//横屏
                                // Landscape or square: height is shortSide, e.g. shortSide 100
                                // on 400x200 gives width 200.
                                int width = shortSide * imageWidth / imageHeight;
                                ViewGroup.LayoutParams para = img.getLayoutParams();
                                para.height = shortSide;
                                para.width = width;
                            } else {
                                // Portrait: width is shortSide, e.g. shortSide 100 on 200x400
                                // gives height 200.
                                int height = shortSide * imageHeight / imageWidth;
                                ViewGroup.LayoutParams para = img.getLayoutParams();
                                para.height = height;
                                para.width = shortSide;
                            }
                        }
                    });
        }
    }
    /**
     * Same sizing rule as the overload above without a transformation; a square image takes the
     * first branch, so both sides become shortSide.
     */
    public static void loadWH(Context context, String url, ImageView img, final int shortSide) {
        if (context != null) {
            Glide.with(context).load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            if (imageWidth >= imageHeight) {//横屏
                                int width = shortSide * imageWidth / imageHeight;
                                ViewGroup.LayoutParams para = img.getLayoutParams();
                                para.height = shortSide;
                                para.width = width;
                            } else {
                                int height = shortSide * imageHeight / imageWidth;
                                ViewGroup.LayoutParams para = img.getLayoutParams();
                                para.height = height;
                                para.width = shortSide;
                            }
                        }
                    });
        }
    }

    /**
     * Empties Glide's caches in two steps on different threads.
     */
    public static void cleancache(final Context context) {
        if (context != null) {
            // clearMemory runs on the calling thread, which Glide expects to be the main thread.
            Glide.get(context).clearMemory();
            // Glide's clearDiskCache must not run on the main thread, so it gets its own thread
            // and this method returns before the disk cache is empty.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            };
            thread.start();
        }
    }
}

/*
 * Serialisable set of picker settings that travels in the picker's intent. Builder writes the
 * package-private fields directly, and build hands out that same object. Unset colours stay 0, the
 * camera cell is off, at most 9 pictures may be picked, and camera shots go under
 * "/ImageSelector/Pictures".
 */
package jsd.lib.photoselector.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings for {@link ImageSelectorActivity}, made with {@link Builder}: colours of the title bar,
 * how many pictures may be picked (1 with singleSelect), the paths already picked, the camera
 * cell and the folder its pictures go to, and the request code of the result.
 */
public class ImageConfig implements Serializable {
    /**
     * ImageSelectorActivity's grid uses this to show thumbnails; as a field of a serialised config
     * it must itself be serialisable.
     */
    GlideLoader loader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    int maxSize = 9;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/ImageSelector/Pictures";
    boolean showCamera;
    int requestCode;

    private ImageConfig() {
    }

    public static class Builder {
        /**
         * There is one config per builder: build returns this object rather than a copy, so
         * builder calls made after build still change it.
         */
        private final ImageConfig config = new ImageConfig();

        public Builder(GlideLoader loader) {
            config.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            // singleSelect and mutiSelectMaxSize both set maxSize, so whichever is called last
            // wins; a value of 1 makes the picker return on the first tap.
            config.maxSize = 1;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            // The list is copied so later changes to the caller's list do not reach the config;
            // null becomes an empty list.
            config.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}

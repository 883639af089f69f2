package jsd.lib.photoselector.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens {@link ImageSelectorActivity} for a result with the config's request code; the picked
 * paths come back as the ArrayList&lt;String&gt; extra "select_result".
 */
public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        // The config is serialized into the intent, so the activity works on its own copy.
        intent.putExtra(ImageSelectorActivity.CONFIG, config);
        activity.startActivityForResult(intent, config.requestCode);
    }

    public static void open(Fragment fragment, ImageConfig config) {
        Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.CONFIG, config);
        // Started from the fragment, so the result comes to the fragment's onActivityResult with
        // the same request code.
        fragment.startActivityForResult(intent, config.requestCode);
    }
}

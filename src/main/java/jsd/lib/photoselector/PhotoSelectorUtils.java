/*
 * Opens the image selector with one shared look: black toolbar and title, white title and submit
 * text, a camera entry, GlideLoader for thumbnails and "/ImageSelector/Pictures" as the file path.
 * Single and multi (up to 9) variants exist for an Activity and a Fragment, and all use
 * TACK_PHOTO_REQUEST as the request code. openLocalVideo starts LocalVideoListActivity for a
 * result under TACK_LOCAL_VIDEO.
 */
package jsd.lib.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import jsd.lib.baseandroid.R;
import jsd.lib.photoselector.utils.GlideLoader;
import jsd.lib.photoselector.utils.ImageConfig;
import jsd.lib.photoselector.utils.ImageSelector;

public class PhotoSelectorUtils {
    /**
     * Callers compare these codes in onActivityResult; single and multi selection share
     * TACK_PHOTO_REQUEST, so the caller tells them apart by its own state.
     */
    public static int TACK_PHOTO_REQUEST = 10101;
    public static int TACK_LOCAL_VIDEO = 10111;
    /**
     * Extra key under which LocalVideoListActivity returns the chosen BitmapEntity.
     */
    public static String DATA = "BitmapEntity";

    /**
     * One image at a time; the current paths are handed over as pathList.
     */
    public static void singlePhotoSelector(Activity activity, ArrayList<String> result) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(activity.getResources().getColor(R.color.black))
                .titleBgColor(activity.getResources().getColor(R.color.black))
                .titleSubmitTextColor(activity.getResources().getColor(R.color.white))
                .titleTextColor(activity.getResources().getColor(R.color.white))
                .singleSelect()
                .pathList(result)
                .filePath("/ImageSelector/Pictures")
                .showCamera().requestCode(TACK_PHOTO_REQUEST)
                .build();
        ImageSelector.open(activity, imageConfig);
    }

    /**
     * Fragment variant: colours are read through the host activity and the selector is opened from
     * the fragment.
     */
    public static void singlePhotoSelector(Fragment fragment, ArrayList<String> result) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(fragment.getActivity().getResources().getColor(R.color.black))
                .titleBgColor(fragment.getActivity().getResources().getColor(R.color.black))
                .titleSubmitTextColor(fragment.getActivity().getResources().getColor(R.color.white))
                .titleTextColor(fragment.getActivity().getResources().getColor(R.color.white))
                .singleSelect()
                .pathList(result)
                .filePath("/ImageSelector/Pictures")
                .showCamera().requestCode(TACK_PHOTO_REQUEST)
                .build();
        ImageSelector.open(fragment, imageConfig);
    }

    /**
     * Allows up to 9 images regardless of any count set on PhotoSelectorAdapter.
     */
    public static void mutiPhotoSelectro(Activity activity, ArrayList<String> result) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(activity.getResources().getColor(R.color.black))
                .titleBgColor(activity.getResources().getColor(R.color.black))
                .titleSubmitTextColor(activity.getResources().getColor(R.color.white))
                .titleTextColor(activity.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(9)
                .pathList(result)
                .filePath("/ImageSelector/Pictures")
                .showCamera().requestCode(TACK_PHOTO_REQUEST)
                .build();
        ImageSelector.open(activity, imageConfig);
    }

    /**
     * Fragment variant of the multi selector, reading colours through the fragment's own
     * resources.
     */
    public static void mutiPhotoSelectro(Fragment fragment, ArrayList<String> result) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(fragment.getResources().getColor(R.color.black))
                .titleBgColor(fragment.getResources().getColor(R.color.black))
                .titleSubmitTextColor(fragment.getResources().getColor(R.color.white))
                .titleTextColor(fragment.getResources().getColor(R.color.white))
                .mutiSelectMaxSize(9)
                .pathList(result)
                .filePath("/ImageSelector/Pictures")
                .showCamera().requestCode(TACK_PHOTO_REQUEST)
                .build();
        ImageSelector.open(fragment, imageConfig);
    }

    /**
     * The chosen video comes back as a BitmapEntity under DATA, and only for files of 2 MB or
     * less.
     */
    public static void openLocalVideo(Activity activity){
        Intent intent=new Intent(activity,LocalVideoListActivity.class);
        activity.startActivityForResult(intent,TACK_LOCAL_VIDEO);
    }
}

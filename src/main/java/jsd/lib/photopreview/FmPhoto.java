package jsd.lib.photopreview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jsd.lib.baseandroid.R;

/**
 * One page of {@link ActivityPhotoPreView}: the whole photo on black; a tap closes the preview.
 */
public class FmPhoto extends Fragment {
    private static final String URL = "url";

    /** Kept in the arguments so the page survives being recreated. */
    public void setUrl(String url) {
        // Call before the fragment is added; this replaces any earlier arguments.
        Bundle args = new Bundle();
        args.putString(URL, url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = (ImageView) inflater.inflate(R.layout.fm_photo, container, false);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the photo closes the whole preview, not just this page.
                getActivity().finish();
            }
        });
        // Without arguments the url is null, and the page gets no photo.
        String url = getArguments() == null ? null : getArguments().getString(URL);
        // fitCenter shows the whole photo inside the view without cropping.
        Glide.with(this).load(url).fitCenter().into(image);
        return image;
    }
}

/*
 * Shows one image whose link is passed in when the fragment is created. newInstance stores the
 * link in the arguments under "get_image_link". onCreateView reads it back through getImageLink
 * and has Glide load it into the slider ImageView, with a default drawable as placeholder and
 * error image.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;

public class ImageSliderFragment extends Fragment {

    public static ImageSliderFragment newInstance(String imageLink) {
        Bundle args = new Bundle();
        args.putString("get_image_link", imageLink);
        ImageSliderFragment fragment = new ImageSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The framework recreates fragments through this no-argument constructor, so the link must
     * travel in the arguments and not in a field.
     */
    public ImageSliderFragment() {
        // Required empty public constructor
    }

    public String getImageLink() {
        // Falls back to "" when the key is missing. It needs arguments to have been set, which
        // newInstance does.
        return getArguments().getString("get_image_link", "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_imge_slider, container, false);

        ImageView ivteam = (ImageView)v.findViewById(R.id.slider_img);


        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. default_
        // is shown while loading and again if the load fails.
        Glide.with(getActivity()).load(getImageLink()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_).error(R.drawable.default_)

                .into(ivteam);

        return v;
    }

}

package photopage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

/**
 * One page of the photo viewer: the photo at its URL, fitted to the page.
 */
public class PhotoPage extends Fragment {
    /** The activity that shows the pages. */
    public interface Host {
    }

    /**
     * The URL travels in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static PhotoPage newInstance(String url) {
        PhotoPage page = new PhotoPage();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // Picasso loads asynchronously, so the page stays blank until the photo arrives.
        Picasso.get().load(getArguments().getString("url")).into(imageView);
        return imageView;
    }
}

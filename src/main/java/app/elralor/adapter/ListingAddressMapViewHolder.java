/*
 * Shows a map for a listing address inside a list row by placing a map fragment into the row's
 * frame layout. showMap creates the fragment and its marker callback only on the first call. On
 * every call it then swaps that fragment into the frame through the activity's fragment manager.
 */
package app.elralor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseErrorHandlerActivity;

import com.google.android.gms.maps.SupportMapFragment;

import sg.dorladex.propertydb.R;

public final class ListingAddressMapViewHolder extends RecyclerView.ViewHolder {
    public SupportMapFragment mapFragment;

    public ListingAddressMapViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater.inflate(R.layout.elralor_list_item_listing_address_map_attribute, parent, false));
        FrameLayout mapLayout = itemView.findViewById(R.id.map_frame_layout);
    }

    public final void showMap(BaseErrorHandlerActivity activity, String title, double latitude, double longitude) {
        // The callback is bound once with the first call's coordinates and title, so values passed
        // on later calls do not move the marker.
        if (this.mapFragment == null) {
            this.mapFragment = new SupportMapFragment();
            this.mapFragment.getMapAsync(new AddressMapCallback(latitude, longitude, title));
        }

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.map_frame_layout, this.mapFragment);
        // commitNow runs the replace synchronously, so the map fragment is attached before showMap
        // returns.
        transaction.commitNow();
    }
}

package app.maps.wrapper;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import dynamic.DeferredDelegateHelper;
import dynamic.ObjectWrapper;

import callback.DelegateCallback;

import java.util.ArrayList;
import java.util.Iterator;

import internal.CreatorLoader;
import internal.IMapCreator;
import internal.IMapFragmentDelegate;

public final class MapFragmentDelegate extends DeferredDelegateHelper {
    public Activity activity;
    public final Fragment fragment;
    public final ArrayList pendingListeners = new ArrayList();
    public DelegateCallback provider;

    public MapFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public final void createMap() {
        if (this.activity == null || this.provider == null || this.lifecycleDelegate != null) {
            return;
        }
        try {
            boolean initialized = MapInitializer.initialized;
            synchronized (MapInitializer.class) {
                MapInitializer.initialize(this.activity);
            }
            IMapCreator creator = CreatorLoader.load(this.activity);
            ObjectWrapper<Activity> activityWrapper = new ObjectWrapper<>(this.activity);
            IMapFragmentDelegate mapDelegate = creator.createFragmentDelegate(activityWrapper);
            if (mapDelegate == null) {
                return;
            }
            this.provider.onDelegateCreated(new FragmentDelegateWrapper(this.fragment, mapDelegate));
            // Hand the listeners queued before the delegate existed over to it
            Iterator it = this.pendingListeners.iterator();
            while (it.hasNext()) {
                ReadyListener readyListener = (ReadyListener) it.next();
                FragmentDelegateWrapper fragmentDelegateWrapper = (FragmentDelegateWrapper) this.lifecycleDelegate;
                fragmentDelegateWrapper.getClass();
                try {
                    fragmentDelegateWrapper.delegate.addReadyCallback(new ReadyWrapper(readyListener));
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            this.pendingListeners.clear();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }
}

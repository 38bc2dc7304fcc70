package app.maps.wrapper;

import androidx.fragment.app.Fragment;

import dynamic.LifecycleDelegate;

import internal.IMapFragmentDelegate;

import common.Preconditions;

public final class FragmentDelegateWrapper implements LifecycleDelegate {
    public final IMapFragmentDelegate delegate;
    public final Fragment fragment;

    public FragmentDelegateWrapper(Fragment fragment, IMapFragmentDelegate delegate) {
        this.delegate = delegate;
        Preconditions.checkNotNull(fragment);
        this.fragment = fragment;
    }
}

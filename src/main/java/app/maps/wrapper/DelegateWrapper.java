package app.maps.wrapper;

import dynamic.IObjectWrapper;

import common.Preconditions;

public final class DelegateWrapper {
    public final IObjectWrapper delegate;

    public DelegateWrapper(IObjectWrapper delegate, int kind) {
        if (kind != 1) {
            Preconditions.checkNotNull(delegate);
            this.delegate = delegate;
            return;
        }
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }
}

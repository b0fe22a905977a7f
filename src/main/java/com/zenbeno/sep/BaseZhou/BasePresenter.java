package com.zenbeno.sep.BaseZhou;

public class BasePresenter<V> {
    private V view;

    @SuppressWarnings("unchecked")
    public void attachView(IBaseView view) {
        this.view = (V) view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}

package com.zenbeno.sep.BaseZhou;

public interface ICallback<T> {
    void onStart();

    void onSuccess(T data);

    void onFailure(String msg);

    void onComplete();

    void onError(Throwable t);
}

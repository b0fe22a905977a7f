package com.zenbeno.sep.BaseZhou;

public interface IBaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);
}

package com.zenbeno.sep.BaseZhou;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.zenbeno.sep.Views.MyDialogLoding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    private MyDialogLoding loading;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /** 状态栏设置，子类可重写 */
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initStateBar().init();
        initView();
        initListener();
        initData();
        if (hasSubscriber()) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 子类有 @Subscribe 方法时才注册 EventBus */
    private boolean hasSubscriber() {
        for (Method m : getClass().getMethods()) if (m.isAnnotationPresent(Subscribe.class)) return true;
        return false;
    }

    @Override
    public void showLoading() {
        if (loading == null) loading = new MyDialogLoding(this);
        loading.show();
    }

    @Override
    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

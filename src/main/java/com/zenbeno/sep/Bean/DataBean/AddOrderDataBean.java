package com.zenbeno.sep.Bean.DataBean;

public class AddOrderDataBean {
    private boolean isSuccess;

    public boolean isIsSuccess() { return isSuccess; }
}

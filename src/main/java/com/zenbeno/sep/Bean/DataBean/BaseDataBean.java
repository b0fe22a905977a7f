package com.zenbeno.sep.Bean.DataBean;

public class BaseDataBean {
    private boolean isSuccess;
    private String msg;
    private boolean data;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMsg() { return msg; }
    public boolean isData() { return data; }
}

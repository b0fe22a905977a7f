package com.zenbeno.sep.BaseZhou;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private boolean success;
    private int code;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

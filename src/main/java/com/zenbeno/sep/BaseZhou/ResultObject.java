package com.zenbeno.sep.BaseZhou;

public class ResultObject<T> extends BaseResult {
    private T data;
    private long timestamp;

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

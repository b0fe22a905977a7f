package com.zenbeno.sep.BaseZhou;

public class BaseResult2 extends BaseResult {
    private boolean data;

    public boolean getData() {
        return data;
    }
}

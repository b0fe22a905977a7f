package com.zenbeno.sep.BaseZhou;

import java.util.List;

public class ResultArray<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}

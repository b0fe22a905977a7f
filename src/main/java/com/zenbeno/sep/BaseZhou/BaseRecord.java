package com.zenbeno.sep.BaseZhou;

import java.io.Serializable;
import java.util.List;

public class BaseRecord<T> implements Serializable {
    private List<T> records;
    private String pages;

    public List<T> getRecords() {
        return records;
    }

    public String getPages() {
        return pages;
    }
}

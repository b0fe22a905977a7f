/*
 * Returns a success flag and a plain list of search terms, and the list is null when unset.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class HotSearchDataBean {
    private boolean isSuccess;
    private List<String> data;

    public boolean isIsSuccess() { return isSuccess; }
    public List<String> getData() { return data; }
}

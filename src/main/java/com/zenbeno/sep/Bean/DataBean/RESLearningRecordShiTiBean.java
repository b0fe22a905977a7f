/*
 * Holds one page of quiz records, and each record inherits every field and getter of
 * RESMyTiKuCeYanFragmentBean.Records without adding any.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class RESLearningRecordShiTiBean {
    private String pages;
    private List<Records> records;

    public String getPages() { return pages; }
    public List<Records> getRecords() { return records; }

    public static class Records extends RESMyTiKuCeYanFragmentBean.Records {
    }
}

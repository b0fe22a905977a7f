package com.zenbeno.sep.Bean.DataBean;

public class ChapterDataBean {
    private boolean isSuccess;
    private RESChapterDataBean data;

    public boolean isIsSuccess() { return isSuccess; }
    public RESChapterDataBean getData() { return data; }
}

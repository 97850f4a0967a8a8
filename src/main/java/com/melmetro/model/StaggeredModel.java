package com.melmetro.model;

/**
 * A row of the frame grid: a collection's header (no image URL) or one of its frames.
 */
public class StaggeredModel {

    private String mFrametype;
    // List position of the collection's header row.
    private int mFrametypeCount;
    private int mFrameindex;
    private String mImgCacheurl;
    private String mImgurl;

    public String getmFrametype() {
        return mFrametype;
    }

    public void setmFrametype(String mFrametype) {
        this.mFrametype = mFrametype;
    }

    public void setmFrametypeCount(int mFrametypeCount) {
        this.mFrametypeCount = mFrametypeCount;
    }

    public void setmFrameindex(int mFrameindex) {
        this.mFrameindex = mFrameindex;
    }

    public String getmImgCacheurl() {
        return mImgCacheurl;
    }

    public void setmImgCacheurl(String mImgCacheurl) {
        this.mImgCacheurl = mImgCacheurl;
    }

    public String getmImgurl() {
        return mImgurl;
    }

    public void setmImgurl(String mImgurl) {
        this.mImgurl = mImgurl;
    }
}

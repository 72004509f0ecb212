/*
 * Mutable holder for a single FFmpegUtil.FilterType, read and written through plain accessors; it
 * starts out null.
 */
package com.selbetix.bzmedia.bean;

import com.selbetix.bzmedia.FFmpegUtil;

/**
 * One filter of the render chain.
 */
public class FilterInfo {
    private FFmpegUtil.FilterType filterType;

    public FFmpegUtil.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FFmpegUtil.FilterType filterType) {
        this.filterType = filterType;
    }
}

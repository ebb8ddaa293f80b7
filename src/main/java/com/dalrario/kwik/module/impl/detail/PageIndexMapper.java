package com.dalrario.kwik.module.impl.detail;

/**
 * Converts an index in the detail pager to an index within the current tab.
 */
public interface PageIndexMapper {

    /**
     * 将详情页的 index 转换成当前标签下的 index.
     */
    int mapIndex(int detailIndex);

}

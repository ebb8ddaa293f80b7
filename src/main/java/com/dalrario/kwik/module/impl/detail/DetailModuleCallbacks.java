/*
 * Declares two callbacks: one receives an int position, the other takes no arguments.
 */
package com.dalrario.kwik.module.impl.detail;

/**
 * 详情模块向外的回调
 */
public interface DetailModuleCallbacks {

    void onPageSelected2(int position);
    void refresh();

}

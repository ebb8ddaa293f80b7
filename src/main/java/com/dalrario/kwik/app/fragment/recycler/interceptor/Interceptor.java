/*
 * A veto check on an int argument, where returning true blocks the pending load.
 */
package com.dalrario.kwik.app.fragment.recycler.interceptor;

public interface Interceptor {
    boolean intercept(int i);
}

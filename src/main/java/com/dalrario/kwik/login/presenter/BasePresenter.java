/*
 * Common base that fixes the model type to Object and the context to ContextHolder for the login
 * screen's presenters.
 */
package com.dalrario.kwik.login.presenter;

import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.mvps.Presenter;

public abstract class BasePresenter extends Presenter<Object, ContextHolder> {
}

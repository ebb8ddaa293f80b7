package com.dalrario.networking.page;

/**
 * A {@link PageDataSource} whose pages come from the network, as {@link #createRequest()} makes
 * them.
 */
public abstract class NetworkPageList<PAGE, MODEL> extends PageDataSource<PAGE, MODEL> {
}

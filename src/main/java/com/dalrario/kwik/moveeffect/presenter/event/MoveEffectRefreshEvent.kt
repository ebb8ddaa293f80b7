/*
 * An empty marker class, so it carries no data beyond its type.
 */
package com.dalrario.kwik.moveeffect.presenter.event

class MoveEffectRefreshEvent

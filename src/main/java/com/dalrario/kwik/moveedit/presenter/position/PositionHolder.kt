/*
 * Wraps a single immutable Int position in an object.
 */
package com.dalrario.kwik.moveedit.presenter.position

class PositionHolder(val position: Int)

/*
 * EmptyTipsFactory implementation that adds no members of its own.
 */
package com.dalrario.kwik.app.fragment.recycler.tips;

public class DefaultTips implements EmptyTipsFactory {
}

package com.dalrario.kwik.app.fragment.recycler.tips;

/**
 * The tips a list page shows while it loads, when it is empty and when a load fails. Every call
 * does nothing unless an implementation shows something for it.
 */
public interface EmptyTipsFactory {
    default void showEmpty() {
    }

    default void hideEmpty() {
    }

    /**
     * fromStart is true for a first-page load.
     */
    default void showLoading(boolean fromStart) {
    }

    default void hideLoading() {
    }

    default void showNoMoreTips() {
    }

    default void hideNoMoreTips() {
    }

    default void showError(boolean fromStart, Throwable throwable) {
    }

    default void hideError() {
    }

    default boolean isShowingTips() {
        return false;
    }
}

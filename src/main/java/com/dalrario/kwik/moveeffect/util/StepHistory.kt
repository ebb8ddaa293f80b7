/*
 * Keeps an undo/redo history of editing steps as two stacks. undo moves the top of current onto
 * recover, redo moves it back, and adding a new step empties recover so that redo cannot replay
 * steps from an abandoned branch.
 */
package com.dalrario.kwik.moveeffect.util

import com.dalrario.kwik.moveeffect.presenter.model.step.MoveEditStep
import java.util.Stack

class StepHistory {
    var current: Stack<MoveEditStep> = Stack()
    var recover: Stack<MoveEditStep> = Stack()

    fun addStep(step: MoveEditStep) {
        current.push(step)
        // Any new step invalidates redo, even while undone steps are waiting in recover.
        clearRecover()
    }

    fun undo(): MoveEditStep? {
        // Undoing an empty history returns null and leaves both stacks unchanged, and redo behaves
        // the same way.
        if (current.empty()) {
            return null
        }
        val t = current.pop()
        recover.push(t)
        return t
    }

    fun redo(): MoveEditStep? {
        if (recover.empty()) {
            return null
        }
        val t = recover.pop()
        current.push(t)
        return t
    }

    fun canUndo(): Boolean {
        return !current.isEmpty()
    }

    fun canRedo(): Boolean {
        return !recover.isEmpty()
    }

    private fun clearRecover() {
        recover.clear()
    }
}

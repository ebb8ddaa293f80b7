/*
 * Wraps a BaseFragment in an immutable holder object that exposes it as a read-only property.
 */
package com.dalrario.kwik.detail.comment.fragment

import com.dalrario.kwik.app.fragment.BaseFragment

class CommentFragmentHolder constructor(val fragment: BaseFragment)

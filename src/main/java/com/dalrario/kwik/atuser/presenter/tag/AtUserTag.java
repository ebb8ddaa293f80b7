/*
 * Plain mutable pair of a label string and an integer index.
 */
package com.dalrario.kwik.atuser.presenter.tag;

public class AtUserTag {
    public String label;
    public int index;
}

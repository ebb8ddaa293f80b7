/*
 * Lets an adapter report its header and footer counts and positions.
 */
package com.dalrario.widget.decoration;

public interface HeaderFooterAdapter {
    int getHeaderCount();

    int getFooterCount();

    boolean isHeader(int position);

    boolean isFooter(int position);
}

/*
 * Mutable holder for item and section lists, a column count and the loading, visible and dirty
 * flags, with no behaviour of its own.
 */
package com.caldetec.home;

import java.util.ArrayList;
import java.util.List;

final class ViewState {
    final List items = new ArrayList();
    final List sections = new ArrayList();
    int columns = 1;
    boolean loading = false;
    boolean visible = true;
    boolean dirty = false;
}

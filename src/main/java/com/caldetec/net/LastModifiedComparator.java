/*
 * Orders File objects by last-modified time, oldest first; the raw Comparator means non-File
 * arguments throw ClassCastException.
 */
package com.caldetec.net;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        return Long.compare(file1.lastModified(), file2.lastModified());
    }
}

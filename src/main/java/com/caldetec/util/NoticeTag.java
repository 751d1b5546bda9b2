/*
 * Empty marker interface with no methods; PersistOnceTask has a field of this type.
 */
package com.caldetec.util;

public interface NoticeTag {
}

/*
 * Plain holder for one paged announcement item: an index, a title and a summary, with both texts
 * defaulting to empty strings.
 */
package com.caldetec.activities;

final class GroupAnnouncementEntry {

    int index;
    String title = "";
    String summary = "";

    public GroupAnnouncementEntry() {}
}

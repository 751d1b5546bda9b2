/*
 * Paging state for one detail-screen tab: the loaded entries, the next page (starting at 1),
 * whether more pages exist, and the loading and loaded flags.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.List;

final class GroupAnnouncementListState {

    final List<GroupAnnouncementEntry> items = new ArrayList<GroupAnnouncementEntry>();
    int page = 1;
    boolean hasMore = true;
    boolean loading;
    boolean loaded;

    public GroupAnnouncementListState() {}
}

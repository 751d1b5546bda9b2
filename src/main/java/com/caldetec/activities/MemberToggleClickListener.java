/*
 * Row click handler that flips one member in the activity's selectedIds, using the state captured
 * at bind time, then refreshes the list and the selection button.
 */
package com.caldetec.activities;

import android.view.View;

final class MemberToggleClickListener implements View.OnClickListener {
    private final MemberAdapter adapter;
    private final boolean selected;
    private final MemberItem member;

    MemberToggleClickListener(MemberAdapter adapter, boolean selected, MemberItem member) {
        this.adapter = adapter;
        this.selected = selected;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (selected) {
            // Boxed Integer so remove matches by value instead of being taken as an index when
            // selectedIds is a List.
            MemberAdapter.getActivity(adapter).selectedIds.remove(new Integer(member.id));
        } else {
            MemberAdapter.getActivity(adapter).selectedIds.add(new Integer(member.id));
        }
        MemberAdapter.getActivity(adapter).adapter.notifyDataSetChanged();
        MemberAdapter.getActivity(adapter).updateSelectionButton();
    }
}

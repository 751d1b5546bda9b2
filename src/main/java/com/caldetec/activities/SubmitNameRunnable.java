/*
 * Starts a search in CreateGroupActivity using the current search input text with surrounding
 * whitespace trimmed.
 */
package com.caldetec.activities;

final class SubmitNameRunnable implements Runnable {

    private final CreateGroupActivity owner;

    SubmitNameRunnable(CreateGroupActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CreateGroupActivity.searchKeyword(owner, owner.searchInput.getText().toString().trim());
    }
}

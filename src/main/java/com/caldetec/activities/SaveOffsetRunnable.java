package com.caldetec.activities;

/**
 * 在后台线程保存会话的增量拉取偏移量。
 */
final class SaveOffsetRunnable implements Runnable {
    private final ChatHistoryCallback owner;
    private final int roomId;
    private final int offset;

    SaveOffsetRunnable(ChatHistoryCallback owner, int roomId, int offset) {
        this.owner = owner;
        this.roomId = roomId;
        this.offset = offset;
    }

    @Override
    public final void run() {
        ChatHistoryCallback.getActivity(owner).chatNotifier.setState(roomId, offset);
    }
}

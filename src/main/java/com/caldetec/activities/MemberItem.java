/*
 * Immutable holder whose three fields are set once in the constructor.
 */
package com.caldetec.activities;

/** 群成员条目：建群选人和转让群主列表共用 */
final class MemberItem {
    /** 用户 id */
    final int id;
    /** 昵称 */
    final String name;
    /** 头像地址 */
    final String avatarUrl;

    MemberItem(int id, String name, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }
}

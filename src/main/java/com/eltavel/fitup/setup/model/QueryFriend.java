/*
 * Friend-list response bean that extends BaseResultBean with three FriendInfo lists: friends,
 * incoming and outgoing. Nothing here links the lists or checks that an entry appears in only one
 * of them. Each list is stored and returned as given, and toString prints all three.
 */
package com.eltavel.fitup.setup.model;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.List;

public class QueryFriend extends BaseResultBean {
    private List<FriendInfo> friends;
    private List<FriendInfo> incoming;
    private List<FriendInfo> outgoing;

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    public List<FriendInfo> getIncoming() {
        return incoming;
    }

    public void setIncoming(List<FriendInfo> incoming) {
        this.incoming = incoming;
    }

    public List<FriendInfo> getOutgoing() {
        return outgoing;
    }

    public void setOutgoing(List<FriendInfo> outgoing) {
        this.outgoing = outgoing;
    }

    @Override
    public String toString() {
        return "QueryFriend{" +
                "friends=" + friends +
                ", incoming=" + incoming +
                ", outgoing=" + outgoing +
                '}';
    }
}

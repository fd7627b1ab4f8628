/*
 * Event object wrapping one GroupItem so that a group's data can be passed along; the item can be
 * read or replaced after construction.
 */
package com.vallano.criptoo.newdesign.main.chats.events;

import com.vallano.criptoo.data.group.GroupItem;

public class GroupItemUpdateEvent {
    private GroupItem groupItem;

    public GroupItemUpdateEvent(GroupItem groupItem){
        this.groupItem = groupItem;
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }
}

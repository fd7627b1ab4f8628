/*
 * Builds local ChatItems that record group events: leaving, creating, adding, renaming and
 * removing members. Each item's text is an encoded "actor|verb|object" string, and its media type
 * is the encoded "13". The group id appears in two argument positions. The id is the current time
 * in milliseconds with the acting user's name appended, and the timestamp is that same clock.
 */
package com.vallano.criptoo.newdesign.repository;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.utils.StringUtils;

public class ChatItemGeneratorHelper {

    public static ChatItem generateUserHasLeftGroupMessage(String userThatLeaves, GroupItem item) {
        // The clock is read twice, so the millisecond in the id and the timestamp can differ by
        // one.
        return new ChatItem(true, System.currentTimeMillis()+userThatLeaves, System.currentTimeMillis(),
                userThatLeaves, item.getGroupId(), StringUtils.encodeString(userThatLeaves + "|left|" + item.getGroupName()), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }

    public static ChatItem generateCreatedGroupItemMessage(GroupItem item, String userName) {
        return new ChatItem(true, System.currentTimeMillis()+userName, System.currentTimeMillis(),
                userName, item.getGroupId(), StringUtils.encodeString(userName + "|created|" + item.getGroupName()), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }

    /**
     * Because a long plus an int is added before the string join, i shifts both id and timestamp:
     * at 1000 ms with i of 0 and 1 the ids are "1000alice" and "1001alice". This keeps several
     * items built in one millisecond distinct and ordered.
     */
    public static ChatItem generateAddedUserToGroupItemMessage(int i, String userName, GroupItem item, String userToAdd) {
        return new ChatItem(true, System.currentTimeMillis()+i+userName, System.currentTimeMillis()+i,
                userName, item.getGroupId(), StringUtils.encodeString(userName + "|added|" + userToAdd), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }

    /**
     * The text takes the group name from item, so item must already carry the new name.
     */
    public static ChatItem generateChangedGroupNameItemMessage(String userName, GroupItem item) {
        return new ChatItem(true, System.currentTimeMillis()+userName, System.currentTimeMillis(),
                userName, item.getGroupId(), StringUtils.encodeString(userName + "|changed|" + item.getGroupName()), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }

    public static ChatItem generateWasRemovedUserFromGroupItemMessage(GroupItem item, String userWhoRemoved, String userRemoved) {
        return new ChatItem(true, System.currentTimeMillis()+userWhoRemoved, System.currentTimeMillis(),
                userWhoRemoved, item.getGroupId(), StringUtils.encodeString(userWhoRemoved + "|kicked|" + userRemoved), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }

    /**
     * Produces the same text as generateAddedUserToGroupItemMessage but with no offset, so two
     * calls by the same user in one millisecond produce the same id.
     */
    public static ChatItem generateUserAddedToGroupItem(String userWhoAdded, GroupItem item, String userToAdd) {
        return new ChatItem(true, System.currentTimeMillis()+userWhoAdded, System.currentTimeMillis(),
                userWhoAdded, item.getGroupId(), StringUtils.encodeString(userWhoAdded + "|added|" + userToAdd), 0, 0,
                StringUtils.encodeString("13"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                item.getGroupId(), 0);
    }
}

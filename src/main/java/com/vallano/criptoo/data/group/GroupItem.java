package com.vallano.criptoo.data.group;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.vallano.criptoo.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One row per group. The group id is the primary key, so inserting a group with an existing id
 * replaces that row. The members are kept in a map keyed by their number, in the order they were
 * given, and stored as one JSON column through UserTypeConverter.
 */
@Entity
public class GroupItem {

    @PrimaryKey @NonNull
    @ColumnInfo(name = "groupId")
    public String groupId;
    @ColumnInfo(name = "groupName")
    public String groupName;
    @ColumnInfo(name = "users")
    @TypeConverters(UserTypeConverter.class)
    public LinkedHashMap<String, GroupUserItem> users;

    public GroupItem() {
    }

    /**
     * A member listed twice keeps its first position and the later item.
     */
    @Ignore
    public GroupItem(@NonNull String groupId, String groupName, ArrayList<GroupUserItem> users) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.users = new LinkedHashMap<>();
        for (int i = 0; i < users.size(); i++) {
            this.users.put(users.get(i).getNumber(), users.get(i));
        }
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public LinkedHashMap<String, GroupUserItem> getUsers() {
        return users;
    }

    /**
     * A new list on each call, in the map's order, so changing it does not change the group.
     */
    public ArrayList<GroupUserItem> getArrayListOfUsers() {
        return new ArrayList<>(users.values());
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "groupId='" + StringUtils.decodeString(groupId) + '\'' +
                ", groupName='" + StringUtils.decodeString(groupName) + '\'' +
                ", users=" + users +
                '}';
    }
}

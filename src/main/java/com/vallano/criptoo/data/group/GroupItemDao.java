package com.vallano.criptoo.data.group;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface GroupItemDao {

    @Query("SELECT * FROM GroupItem")
    List<GroupItem> getGroupItems();

    /**
     * Returns null when no group has this id.
     */
    @Query("SELECT * FROM GroupItem WHERE groupId = :groupId")
    GroupItem getGroupItemById(String groupId);

    /**
     * Groups are updated by inserting them again: REPLACE deletes any row with the same group id
     * and writes the new one. Returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertGroupItem(GroupItem groupItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupItems(List<GroupItem> groupItems);

    @Delete
    void deleteGroupItem(GroupItem groupItem);

    @Update
    void updateGroupItem(GroupItem groupItem);

    @Query("DELETE FROM GroupItem WHERE groupId = :groupId")
    void deleteGroupItemById(String groupId);

    @Query("DELETE FROM GroupItem")
    void deleteAllGroupItems();
}

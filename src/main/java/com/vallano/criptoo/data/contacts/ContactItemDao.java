package com.vallano.criptoo.data.contacts;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ContactItemDao {

    @Query("SELECT * FROM ContactItem")
    List<ContactItem> getContactList();

    /**
     * The email column holds the username. Returns null when no row has it.
     */
    @Query("SELECT * FROM ContactItem WHERE email = :email")
    ContactItem getContactByEmail(String email);

    /**
     * Contacts are updated by inserting them again: REPLACE deletes any row with the same
     * username and writes the new one. Returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertContactItem(ContactItem contactItem);

    @Delete
    void deleteContactItem(ContactItem contactItem);

    @Query("DELETE FROM ContactItem")
    void deleteAllContactItems();

    @Update
    void updateContactItem(ContactItem contactItem);
}

/*
 * Gives one access point over four DAOs for contacts, chat messages, chat-list entries and groups,
 * and almost every method forwards one call unchanged to one DAO. The exceptions are
 * getContactList, getChatListItems and getGroupItemList, which read a full list and re-key it into
 * a LinkedHashMap by username, chat id or group id while keeping the DAO's row order. The four
 * DAOs arrive together through constructor injection and sit in final fields, so they stay fixed
 * for the repository's lifetime. No method adds threads or transactions of its own, so each call
 * runs on the caller's thread with whatever the DAO does.
 */
package com.vallano.criptoo.data.repository;

import androidx.annotation.Nullable;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatItemDao;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemDao;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.ContactItemDao;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupItemDao;
import com.vallano.criptoo.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

public class DatabaseRepository {

    private final ChatItemDao chatItemDao;
    private final ChatListItemDao chatListItemDao;
    private final ContactItemDao contactItemDao;
    private final GroupItemDao groupItemDao;

    /**
     * The DI graph supplies all four DAOs at once, and because the fields are final a repository
     * cannot be rewired after it is built.
     */
    @Inject
    public DatabaseRepository(ChatItemDao chatItemDao,
                              ChatListItemDao chatListItemDao,
                              ContactItemDao contactItemDao,
                              GroupItemDao groupItemDao) {
        this.chatItemDao = chatItemDao;
        this.chatListItemDao = chatListItemDao;
        this.contactItemDao = contactItemDao;
        this.groupItemDao = groupItemDao;
    }

    /**
     * Keys each contact by getUsername() in DAO order. If two contacts share a username, the later
     * one replaces the earlier value but the key keeps its first position, so three rows with
     * usernames a, b, a give a map of two entries, a then b. An empty list gives an empty map.
     */
    public LinkedHashMap<String, ContactItem> getContactList(){
        LinkedHashMap<String, ContactItem> contactItems = new LinkedHashMap<>();
        List<ContactItem> contactItemList = contactItemDao.getContactList();
        for (int i = 0; i < contactItemList.size(); i++) {
            contactItems.put(contactItemList.get(i).getUsername(), contactItemList.get(i));
        }
        return contactItems;
    }

    /**
     * Returns the DAO list as it is, with duplicates and order kept, unlike the map built by
     * getContactList.
     */
    public List<ContactItem> getContactItemList(){
        return contactItemDao.getContactList();
    }

    public ContactItem getContactByEmail(String email){
        return contactItemDao.getContactByEmail(email);
    }

    public long inserContactItem(ContactItem contactItem){
        return contactItemDao.insertContactItem(contactItem);
    }

    public void deleteContactItem(ContactItem contactItem){
        contactItemDao.deleteContactItem(contactItem);
    }

    public void deleteAllContactItems(){
        contactItemDao.deleteAllContactItems();
    }

    public void updateContactItem(ContactItem contactItem){
        contactItemDao.updateContactItem(contactItem);
    }

    public List<ChatItem> getConversationById(String chat){
        return chatItemDao.getConversation(chat);
    }

    public List<ChatItem> getAllChatItems() {return chatItemDao.getAllChatItems();}

    public List<ChatItem> getAllUnsentChatItem(){
        // The query always receives the fixed argument 0, and the DAO query alone decides which
        // rows that selects.
        return chatItemDao.getAllUnsentChatItems(0);
    }

    public List<ChatItem> getAllMediaResourcesById(String chat){
        // Both markers pass through StringUtils.encodeString first, so the query receives their
        // encoded forms rather than the raw strings "1" and "2".
        return chatItemDao.getAllMediaChatItems(chat, StringUtils.encodeString("1"), StringUtils.encodeString("2"));
    }

    public long insertChatItem(ChatItem chatItem){
        return chatItemDao.insertChatItem(chatItem);
    }

    public @Nullable
    ChatItem getChatItem(ChatItem chatItem){
        // Looks up only by the argument's getMessageId(), and no other field of chatItem is used.
        // As annotated, the result may be null.
        return chatItemDao.getChatItemById(chatItem.getMessageId());
    }

    public @Nullable
    ChatItem getChatItemById(String chatItemId){
        return chatItemDao.getChatItemByStringId(chatItemId);
    }

    public void deleteChatItem(ChatItem chatItem){
        chatItemDao.deleteChatItem(chatItem);
    }

    public void deleteChatItemsFromConversationId(String chat){
        chatItemDao.deleteChatItemsFromConversationId(chat);
    }

    /**
     * Date.getTime() gives milliseconds since the epoch. maxAgeMillis is passed unchanged, so the
     * DAO query alone decides how the two values are compared.
     */
    public void deleteOldChatItems(long maxAgeMillis){
        long nowMillis = new Date().getTime();
        chatItemDao.eraseOldMessages(maxAgeMillis,nowMillis);
    }

    public void setMediaTypeToChatItemsFromConversationId(String chat, String fromMediaId, String toMediaId, String mediaTypeToReplace){
        chatItemDao.setMediaTypeToChatItemsFromConversationId(chat, fromMediaId, toMediaId, mediaTypeToReplace);
    }

    public void setMediaTypeToQuotesFromConversationId(String chat, String fromMediaId, String toMediaId, String mediaTypeToReplace){
        chatItemDao.setMediaTypteToQuotesFromConversationId(chat, fromMediaId, toMediaId, mediaTypeToReplace);
    }

    public void updateChatItem(ChatItem chatItem){
        chatItemDao.updateChatItem(chatItem);
    }

    public List<ChatItem> getUnreadMessages(String chat){
        return chatItemDao.getAllUnreadMessagesFromConversation(chat);
    }

    public void setMessagesAsRead(String chat){
        // Acts on the whole conversation through the DAO's setMessagesAsUpdated, whereas the two
        // methods below take a single message id string.
        chatItemDao.setMessagesAsUpdated(chat);
    }

    public void setMessageAsReadAndReceived(String chatItemId){
        chatItemDao.setReadAndReceivedMessage(chatItemId);
    }

    public void setMessageAsReceived(String chatItemId){
        chatItemDao.setReceivedMessage(chatItemId);
    }

    public void deleteAllChatItems(){
        chatItemDao.deleteAllChatItems();
    }

    /**
     * Uses the same re-keying as getContactList, this time by getChat(). A repeated chat id keeps
     * its first slot but holds the last item seen.
     */
    public LinkedHashMap<String, ChatListItem> getChatListItems() {
        LinkedHashMap<String, ChatListItem> chatListItems = new LinkedHashMap<>();
        List<ChatListItem> chatListItemsList = chatListItemDao.getChatListItems();
        for (int i = 0; i < chatListItemsList.size(); i++) {
            chatListItems.put(chatListItemsList.get(i).getChat(), chatListItemsList.get(i));
        }
        return chatListItems;
    }

    public List<ChatListItem> getAllChatListItems() {
        return chatListItemDao.getChatListItems();
    }

    public long insertChatListItem(ChatListItem chatItem){
        return chatListItemDao.insertChatListItem(chatItem);
    }

    public void deleteChatListItem(ChatListItem chatListItem){
        chatListItemDao.deleteChatListItem(chatListItem);
    }

    public void deleteChatListItemById(String chatId){
        chatListItemDao.deleteChatListItemById(chatId);
    }

    public @Nullable
    ChatListItem getChatListItemById(String chatListItem){
        return chatListItemDao.getChatListItemById(chatListItem);
    }

    public void updateChatListItem(ChatListItem chatListItem){
        chatListItemDao.updateChatListItem(chatListItem);
    }

    public void updateChatListItemDisplayName(String displayName, String chat){
        chatListItemDao.updateChatListItemDisplayName(displayName, chat);
    }

    public void deleteAllChatListItems(){
        chatListItemDao.deleteAllChatListItems();
    }

    /**
     * Keys by getGroupId(). For a duplicate group id the last row wins the value and the first
     * occurrence fixes the position.
     */
    public LinkedHashMap<String, GroupItem> getGroupItemList() {
        LinkedHashMap<String, GroupItem> groupItems = new LinkedHashMap<>();
        List<GroupItem> groupList = groupItemDao.getGroupItems();
        for (int i = 0; i < groupList.size(); i++) {
            groupItems.put(groupList.get(i).getGroupId(),groupList.get(i));
        }
        return groupItems;
    }

    public List<GroupItem> getGroupItems(){
        return groupItemDao.getGroupItems();
    }

    public long insertGroupItem(GroupItem groupItem){
        return groupItemDao.insertGroupItem(groupItem);
    }

    /**
     * Hands the whole list to a single DAO call instead of looping over insertGroupItem, and
     * unlike the single insert it returns no id.
     */
    public void insertGroupItems(ArrayList<GroupItem> groupList){
        groupItemDao.insertGroupItems(groupList);
    }

    public void deleteGroupItem(GroupItem groupItem){
        groupItemDao.deleteGroupItem(groupItem);
    }

    public void deleteGroupItemById(String groupId){
        groupItemDao.deleteGroupItemById(groupId);
    }

    public void updateGroupItem(GroupItem groupItem){
        groupItemDao.updateGroupItem(groupItem);
    }

    public @Nullable
    GroupItem getGrouItemById(String groupId){
        return groupItemDao.getGroupItemById(groupId);
    }

    public void deleteAllGroupItems(){
        groupItemDao.deleteAllGroupItems();
    }
}

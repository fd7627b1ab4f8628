/*
 * Declares the storage contract for ChatItem records without fixing how they are kept. Bulk
 * lookups, status updates and deletions are scoped to one conversation through a chatId argument,
 * and single items are fetched by a string id. insertChatItem returns a long and the two
 * media-type setters return an int, and their meaning is left to the implementation.
 */
package com.vallano.criptoo.data.chat;

import java.util.List;

public interface ChatItemDao {
    long insertChatItem(ChatItem chatItem);

    List<ChatItem> getConversation(String chatId);

    List<ChatItem> getAllMediaChatItems(String chatId, String T2, String statusUrl);

    ChatItem getChatItemByStringId(final String messageId);

    ChatItem getChatItemById(final String statusId);

    void deleteChatItem(ChatItem chatItem);

    void updateChatItem(ChatItem chatItem);

    List<ChatItem> getAllUnsentChatItems(long time);

    void deleteAllChatItems();

    List<ChatItem> getAllChatItems();

    List<ChatItem> getAllUnreadMessagesFromConversation(String chatId);

    void setReceivedMessage(String chatId);

    void setReadAndReceivedMessage(String chatId);

    void setMessagesAsUpdated(String chatId);

    int setMediaTypeToChatItemsFromConversationId(String chatId, String valueA, String valueB, String valueSame);
    int setMediaTypteToQuotesFromConversationId(String chatId,String valueA,String valueB,String valueSame);

    void eraseOldMessages(final long startD, final long endD);

    void deleteChatItemsFromConversationId(String chatId);
}

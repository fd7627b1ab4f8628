package com.vallano.criptoo.data.chat;

import java.util.ArrayList;

/**
 * The delivery status of one sent message, as stored under messagestatus/<sender>/<messageId>:
 * one UserStatusItem per receiver entry.
 */
public class ChatStatusItem {

    private String messageId;
    private String chat;
    private ArrayList<UserStatusItem> userStatusItems;

    public ChatStatusItem(String messageId, String chat, ArrayList<UserStatusItem> userStatusItems) {
        this.messageId = messageId;
        this.chat = chat;
        this.userStatusItems = userStatusItems;
    }

    public String getMessaId() {
        return messageId;
    }

    public String getChat() {
        return chat;
    }

    public ArrayList<UserStatusItem> getUserStatusItems() {
        return userStatusItems;
    }

    /**
     * One receiver entry: the chat the message belongs to, the read and received server times (0
     * while not yet), the receiver key, and the sender and message id that locate the entry.
     */
    public static class UserStatusItem {

        private String chat;
        private long read;
        private long received;
        private String receiver;
        private String sender;
        private String messageId;

        public UserStatusItem(String chat, long read, long received, String receiver, String sender,
                              String messageId) {
            this.chat = chat;
            this.read = read;
            this.received = received;
            this.receiver = receiver;
            this.sender = sender;
            this.messageId = messageId;
        }

        public String getChat() {
            return chat;
        }

        public long getRead() {
            return read;
        }

        public long getReceived() {
            return received;
        }

        public String getSender() {
            return sender;
        }

        public String getMessageId() {
            return messageId;
        }

        @Override
        public String toString() {
            return "UserStatusItem{" +
                    "chat='" + chat + '\'' +
                    ", read=" + read +
                    ", received=" + received +
                    ", receiver='" + receiver + '\'' +
                    ", sender='" + sender + '\'' +
                    ", messageId='" + messageId + '\'' +
                    '}';
        }
    }
}

/*
 * Holds one receiver's delivery state for one message: the message and user ids that the state
 * belongs to, plus the read and received times. Only the two times have getters, and the ids show
 * up only through toString.
 */
package com.vallano.criptoo.data.chat;

/**
 * The read and received server times (0 while not yet) of one message for one receiver.
 */
public class ChatStatusContactItem {

    private String messageId;
    private String userId;
    private long read;
    private long received;

    public ChatStatusContactItem(String messageId, String userId, long read, long received) {
        this.messageId = messageId;
        this.userId = userId;
        this.read = read;
        this.received = received;
    }

    public long getRead() {
        return read;
    }

    public long getReceived() {
        return received;
    }

    @Override
    public String toString() {
        return "ChatStatusContactItem{" +
                "messageId='" + messageId + '\'' +
                ", userId='" + userId + '\'' +
                ", read=" + read +
                ", received=" + received +
                '}';
    }
}

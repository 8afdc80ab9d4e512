// Stand-in for the Hyphenate (EaseMob) chat SDK's EMMessage (a sign-in and chat service that can't be had): one message kept in memory with its sender, receiver, time, body and read state.
package com.hyphenate.chat;

public class EMMessage {

    String from;
    String to;
    long msgTime;
    boolean unread;
    private final EMMessageBody body;

    EMMessage(String from, String to, EMMessageBody body, long msgTime, boolean unread) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = msgTime;
        this.unread = unread;
    }

    /**
     * A text message to {@code username}; the sender is filled in by EMChatManager.sendMessage.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(null, username, new EMTextMessageBody(content), System.currentTimeMillis(), false);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public boolean isUnread() {
        return unread;
    }

    /** The copy that lands in the receiver's conversation, unread. */
    EMMessage receivedCopy() {
        return new EMMessage(from, to, body, msgTime, true);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}

// Stand-in for the Hyphenate (EaseMob) chat SDK's EMChatManager (a sign-in and chat service that can't be had): keeps every user's conversations in memory, delivers a sent message to the receiver's conversations and tells the listeners on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** user -> (other user -> conversation) */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    /** user -> messages received while that user was signed out */
    private final Map<String, List<EMMessage>> pending = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The signed-in user's conversations by the other user's name; empty when signed out. */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        synchronized (this) {
            Map<String, EMConversation> store = user == null ? null : stores.get(user);
            return store == null ? new HashMap<>() : new LinkedHashMap<>(store);
        }
    }

    /**
     * Sends as the signed-in user: the message joins the sender's conversation with the receiver
     * and an unread copy joins the receiver's conversation with the sender. Nothing is sent while
     * signed out.
     */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null || message == null || message.to == null) {
            return;
        }
        message.from = user;
        EMMessage copy = message.receivedCopy();
        boolean receiverOnline;
        synchronized (this) {
            conversation(user, message.to).appendMessage(message);
            conversation(message.to, user).appendMessage(copy);
            receiverOnline = message.to.equals(user);
            if (!receiverOnline) {
                List<EMMessage> list = pending.get(message.to);
                if (list == null) {
                    list = new ArrayList<>();
                    pending.put(message.to, list);
                }
                list.add(copy);
            }
        }
        if (receiverOnline) {
            notifyReceived(Collections.singletonList(copy));
        }
    }

    /** After a sign-in: hands the messages that arrived meanwhile to the listeners. */
    void deliverPending(String user) {
        List<EMMessage> list;
        synchronized (this) {
            list = pending.remove(user);
        }
        if (list != null && !list.isEmpty()) {
            notifyReceived(list);
        }
    }

    private EMConversation conversation(String user, String other) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        EMConversation conversation = store.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            store.put(other, conversation);
        }
        return conversation;
    }

    private void notifyReceived(List<EMMessage> messages) {
        final List<EMMessage> list = Collections.unmodifiableList(new ArrayList<>(messages));
        Runnable r = () -> {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(list);
            }
        };
        // Listeners run on the main thread here; the SDK calls EMMessageListener from its own
        // worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

// Stand-in for EaseUI's EaseConversationListFragment (the UI kit of the Hyphenate chat service, which can't be had): lists the signed-in user's conversations, newest first, with name, unread count and last text; refreshes when messages arrive; a tap marks the conversation read.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike EaseUI's conversation list fragment, this stub shows a plain two-line list with only the
 * name, unread count and last text, with no search bar, avatars or message times.
 */
public class EaseConversationListFragment extends Fragment {

    private final List<EMConversation> conversations = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        emptyView = new TextView(inflater.getContext());
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap here only marks the conversation read and redraws the list, whereas EaseUI's
            // fragment hands the tapped conversation to the listener set with
            // setConversationListItemClickListener.
            conversations.get(position).markAllMessagesAsRead();
            adapter.notifyDataSetChanged();
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /** Reloads the conversations that hold messages, the most recent first. */
    public void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            EMConversation conversation = getItem(position);
            String name = conversation.conversationId();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(name);
            if (user != null && user.getNickname() != null) {
                name = user.getNickname();
            }
            int unread = conversation.getUnreadMsgCount();
            ((TextView) view.findViewById(android.R.id.text1)).setText(unread > 0 ? name + " (" + unread + ")" : name);
            EMMessage last = conversation.getLastMessage();
            // A last message that is not text shows as an empty line here, while EaseUI shows a
            // short label for images, voice and other message types.
            String text = last != null && last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
            ((TextView) view.findViewById(android.R.id.text2)).setText(text);
            return view;
        }
    }
}

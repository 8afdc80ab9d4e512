// Stand-in for the Hyphenate (EaseMob) chat SDK's EMMessageBody (a sign-in and chat service that can't be had): the content of an EMMessage.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

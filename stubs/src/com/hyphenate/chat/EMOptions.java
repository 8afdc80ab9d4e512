// Stand-in for the Hyphenate (EaseMob) chat SDK's EMOptions (a sign-in and chat service that can't be had): the SDK settings passed to EaseUI.init; the app passes null and the stand-in has no settings.
package com.hyphenate.chat;

public class EMOptions {
}

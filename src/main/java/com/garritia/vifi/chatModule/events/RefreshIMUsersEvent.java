package com.garritia.vifi.chatModule.events;

/**
 * 类描述：刷新用户Event
 */
public class RefreshIMUsersEvent {
}

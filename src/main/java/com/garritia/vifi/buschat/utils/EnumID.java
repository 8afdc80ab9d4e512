package com.garritia.vifi.buschat.utils;

/**
 * 打开线路搜索页的来源 (Intent 附加值 "FROM"), 决定点选线路后是打开线路详情还是返回线路名
 */
public enum EnumID {
    /** 从公交首页打开: 点选后进入线路详情 */
    FROM_NULL,
    /** 从完善聊天资料打开: 返回 -101 与 "BUS_NUM" */
    FROM_COMPLETEI_INFO,
    /** 从聊天个人信息打开: 返回 -102 与 "BUS_NUM" */
    FROM_USER_INFO
}

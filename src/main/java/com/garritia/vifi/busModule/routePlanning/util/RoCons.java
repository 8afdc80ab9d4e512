/*
 * Event codes spaced ten apart above EVENT_BEGIN so each is distinct: E_EDITST is 256 + 10 = 266
 * and E_LABEL_OTHER_REPLACE is 256 + 60 = 316.
 */
package com.garritia.vifi.busModule.routePlanning.util;

public class RoCons {
    public static final int EVENT_BEGIN = 256;

    public static final int E_EDITST = EVENT_BEGIN + 10;
    public static final int E_EDITEN = EVENT_BEGIN + 20;

    public static final int E_LABEL_HOME = EVENT_BEGIN + 30;

    public static final int E_LABEL_WORK = EVENT_BEGIN + 40;

    public static final int E_LABEL_OTHER = EVENT_BEGIN + 50;

    public static final int E_LABEL_OTHER_REPLACE = EVENT_BEGIN + 60;

}

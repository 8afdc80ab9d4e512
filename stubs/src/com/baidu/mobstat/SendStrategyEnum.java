// Stand-in for Baidu Mobile Stat's SendStrategyEnum (the SDK can't be had): when the statistics would be sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}

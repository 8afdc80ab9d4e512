package com.brilatec.xbdemo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

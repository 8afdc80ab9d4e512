package com.calvibex.statusbar;

public final class R {}

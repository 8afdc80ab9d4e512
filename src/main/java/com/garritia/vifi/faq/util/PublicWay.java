/*
 * Shared static state: a number and a list of activities that any code can change.
 */
package com.garritia.vifi.faq.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num = 4;
    public static List<Activity> activityList = new ArrayList<Activity>();

}

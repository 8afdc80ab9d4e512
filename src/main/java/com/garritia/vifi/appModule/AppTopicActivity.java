/*
 * An empty fragment activity that only runs the base onCreate and sets no content view.
 */
package com.garritia.vifi.appModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class AppTopicActivity extends FragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.garritia.vifi.activitys;

public class TestPushTwo {
}

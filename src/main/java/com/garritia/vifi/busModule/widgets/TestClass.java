/*
 * Public class that declares no fields, methods or behaviour.
 */
package com.garritia.vifi.busModule.widgets;

public class TestClass {
}

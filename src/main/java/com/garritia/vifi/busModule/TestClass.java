/*
 * Declares an empty public class in the bus module, with no members.
 */
package com.garritia.vifi.busModule;

public class TestClass {
}

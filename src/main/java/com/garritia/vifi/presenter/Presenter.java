/*
 * Minimal presenter contract with a single no-argument start method.
 */
package com.garritia.vifi.presenter;

public interface Presenter {

    void initialized();

}

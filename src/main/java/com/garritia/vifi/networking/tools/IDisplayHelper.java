package com.garritia.vifi.networking.tools;

/** A tabbed home that tells which tab it shows. */
public interface IDisplayHelper {
	/** The tab shown, counted from 1 (1 is the network tab). */
	int getDislayFragment();
}

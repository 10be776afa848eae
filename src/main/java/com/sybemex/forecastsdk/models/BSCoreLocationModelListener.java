/*
 * Listener of a BSCoreLocationModel, added with addCoreLocationListener: the location moved, its
 * name changed or its time zone was updated.
 */
package com.sybemex.forecastsdk.models;

public interface BSCoreLocationModelListener
{
	void locationChanged();

	void locationNameChanged();

	void didUpdateTimezone();
}

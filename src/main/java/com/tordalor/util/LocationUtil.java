/*
 * Wraps the platform LocationManager in a singleton that requests location updates and reads back
 * the last known fix. getInstance must run first, since it sets the static manager that
 * getLocation, getLat and getLon read. The listener's callbacks are empty, so fixes are only read
 * back through getLastKnownLocation. stopListener unregisters the listener and resets the
 * singleton. All state is static, so every caller shares it.
 */
package com.tordalor.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

@SuppressLint("NewApi")
@TargetApi(3)
public class LocationUtil {
	/**
	 * Static fields are shared by all callers and survive across instances until stopListener
	 * clears the first three.
	 */
	private static Activity mActivity;
	private static LocationUtil instance;
	private static LocationManager locationManager;
	private static LocationListener locationListener;

	/**
	 * A null activity returns null and leaves state untouched. Otherwise the first call stores its
	 * activity and manager. Later calls return the same instance and ignore their activity until
	 * stopListener resets instance.
	 */
	public static synchronized LocationUtil getInstance(Activity activity) {
		if (activity == null) {
			return null;
		}
		if (instance == null) {
			synchronized (LocationUtil.class) {
				if (instance == null) {
					instance = new LocationUtil();
					mActivity = activity;
					locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
				}
			}
		}
		return instance;
	}

	public synchronized void startLocation() {
		// The listener is created once and then reused, including after stopListener, which does not
		// clear it.
		if (locationListener == null) {
			locationListener = new LocationListener() {

				@Override
				public void onLocationChanged(Location location) {

				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
		}
		// Updates are asked for every 1000 ms with a minimum distance of 0 metres. GPS is
		// requested whenever the network provider is disabled.
		if (locationManager != null) {
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
			} else {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
			}
		}
	}

	// 获取位置信息
	public static Location getLocation() {
		if (locationManager == null) {
			return null;
		}
		// A network fix is taken in preference to any GPS fix, whichever is newer.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// 网络定位没有结果时改用GPS
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		return location;
	}

	// 得到纬度
	public static String getLat() {
		// Formats through string concatenation, e.g. 31.25 becomes "31.25". Returns "" when there
		// is no instance or no last known fix.
		Location location = getLocation();
		if (location != null) {
			double latitude = location.getLatitude();
			return latitude + "";
		} else {
			return "";
		}
	}

	public static String getLon() {
		// Same rule as getLat: "" when no fix, otherwise the longitude as a decimal string.
		Location location = getLocation();
		if (location != null) {
			double longitude = location.getLongitude();
			return longitude + "";
		} else {
			return "";
		}
	}

	/**
	 * Updates must be removed before locationManager is cleared below. After that, a second call
	 * would skip removeUpdates because the manager is null.
	 */
	public void stopListener() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		// After this, getLocation returns null until getInstance is called again, and the
		// activity is no longer held.
		instance = null;
		locationManager = null;
		mActivity = null;
	}
}

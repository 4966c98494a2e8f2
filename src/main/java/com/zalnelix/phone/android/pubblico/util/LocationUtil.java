package com.zalnelix.phone.android.pubblico.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

/**
 * Location util to handle operations related Geo coordinates and Satellite useful links
 */
public class LocationUtil {

	/**
	 * Factor used to switch degrees to radians
	 */
	public static final double DEGREES_TO_RADIANS = Math.PI / 180.0;

	/**
	 * Factor used to switch radians to degrees
	 */
	public static final double RADIANS_TO_DEGREES = 180.0 / Math.PI;

	/**
	 * Conversion factor for miles to kilometers
	 */
	public static final double MILES_TO_KM = 1.609344;

	/**
	 * Conversion factor for kilometers to miles
	 */
	public static final double KM_TO_MILES = 0.621371192;

	/**
	 * Radius of the Earth in kilometers
	 */
	public static final double RADIUS = 6378.160187;

	/**
	 * Two minutes lenght used to check GPS reliability
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * Checks whether a new location fix is better than the current best one
	 * 
	 * @param location
	 *            the location evaluated
	 * @param currentBestLocation
	 *            current best location, may be <code>null</code>
	 * @return <code>true</code> if the new location is better.<code>false</code> Otherwise.
	 */
	public static boolean isBetterLocation(final Location location, final Location currentBestLocation) {
		boolean isBetter = true;

		// With no current fix, any new fix wins; location itself must not be null.
		if (currentBestLocation == null) {
			isBetter = true;
		} else {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// TWO_MINUTES is in milliseconds, matching Location.getTime(); a delta of exactly
			// 120000 is neither significantly newer nor older and falls through to the accuracy
			// checks.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location, use
			// the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				isBetter = true;
			} else if (isSignificantlyOlder) {
				// If the new location is more than two minutes older, it must be
				// worse
				isBetter = false;
			} else {
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
				// getAccuracy() is a radius in meters, so a larger value is a worse fix; the cast
				// truncates, e.g. 12.7 - 12.2 gives 0, which counts as neither more nor less
				// accurate.
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// A fix up to 200 m worse is still accepted, but only when it is newer and comes
				// from the same provider.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(),
				    currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness
				// and accuracy
				if (isMoreAccurate) {
					isBetter = true;
				} else if (isNewer && !isLessAccurate) {
					isBetter = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					isBetter = true;
				} else {
					isBetter = false;
				}
			}
		}
		return isBetter;
	}

	/**
	 * Checks whether two providers are the same
	 * 
	 * @param provider
	 *            first provider name, may be <code>null</code>
	 * @param currentBestProvider
	 *            second provider name, may be <code>null</code>
	 * @return <code>true</code> if both are equal or both are <code>null</code>
	 */
	public static boolean isSameProvider(final String provider, final String currentBestProvider) {
		// Two null providers count as the same provider.
		if (provider == null) {
			return currentBestProvider == null;
		}
		return provider.equals(currentBestProvider);
	}

	/**
	 * Calculates the haversine distance between two points (in radians).
	 * 
	 * @param Lat1
	 *            latitude of point 1
	 * @param Long1
	 *            longitude of point 1
	 * @param Lat2
	 *            latitude of point 2
	 * @param Long2
	 *            longitude of point 2
	 * @param Radius
	 *            radius of the planet
	 * @return distance between the two points
	 */
	public static double haversine(final double Lat1, final double Long1, final double Lat2, final double Long2, final double Radius) {
		// Inputs must be in radians (multiply degrees by DEGREES_TO_RADIANS first); the result is
		// in the units of Radius, so passing RADIUS gives kilometers.
		if (Lat1 == Lat2 && Long1 == Long2) {
			return 0.0;
		} else {
			double dLat = Lat1 - Lat2;
			double dLong = Long1 - Long2;
			double sindLat = Math.sin(0.5 * dLat);
			double sindLong = Math.sin(0.5 * dLong);
			double a = sindLat * sindLat + Math.cos(Lat1) * Math.cos(Lat2) * sindLong * sindLong;
			// c is half the central angle, hence 2 * Radius * c; e.g. two equator points 1 degree
			// apart give a = 7.615e-5, c = 0.0087266, about 111.32 km.
			double c = Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
			return 2.0 * Radius * c;
		}
	}

	/**
	 * Package name of google maps
	 */
	private static final String MAPS_PACKAGE_NAME = "com.google.android.apps.maps";

	/**
	 * Main class name of google maps
	 */
	private static final String MAPS_CLASS_NAME = "com.google.android.maps.MapsActivity";

	/**
	 * Opens google maps at the given latitude and longitude location
	 * 
	 * @param context
	 *            the context
	 * @param latitude
	 *            latitude
	 * @param longitude
	 *            longitude
	 */
	public static void openMaps(final Context context, final double latitude, final double longitude) {
		try {
			// %s on a double uses Double.toString, so the decimal point stays a dot in every
			// locale.
			String url = String.format("http://maps.google.com/maps?f=q&q=(%s,%s)", latitude, longitude);
			// The explicit component targets one maps activity; if it is not installed,
			// startActivity throws ActivityNotFoundException and the catch falls back.
			ComponentName compName = new ComponentName(MAPS_PACKAGE_NAME, MAPS_CLASS_NAME);
			Intent mapsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
					.setComponent(compName);
			context.startActivity(mapsIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// if google maps app does not exists let the phone open any other app to display it
			String url = String.format("geo:%s,%s", latitude, longitude);
			// The geo: URI lets any map handler take the intent; if none exists this startActivity
			// throws to the caller, since it is outside the try.
			Intent mapsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(mapsIntent);
		}
	}

}

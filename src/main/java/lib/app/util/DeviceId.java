/*
 * Produces one UUID string per device and keeps it in a static field and in a private
 * SharedPreferences file. getDeviceId checks the in-memory value, then the stored one, and
 * otherwise derives a name-based UUID from the Android ID, then from
 * DeviceInfo.getDeviceIdentifier, and falls back to a random UUID. saveId sets the static value
 * and commits it, so later calls return the same string.
 */
package lib.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import lib.ys.AppContext;
import lib.ys.Logger;

public class DeviceId {
    private static final String TAG = "e";

    private static final String PREFS_NAME = "device_id.xml";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String cachedId = null;

    /**
     * Returns a stored UUID, else one made from the Android ID, else from the
     * telephony identifier, else a random one, and stores it.
     * Returns the cached value (possibly null) if that fails.
     */
    public static String getDeviceId() {

        if (cachedId != null) return cachedId;

        Context appContext = AppContext.getContext();

        final SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final String idString = prefs.getString(KEY_DEVICE_ID, null);

        if (idString != null) {
            cachedId = idString;
            return cachedId;
        }

        try {
            UUID uuid;
            final String id = DeviceInfo.getAndroidId(appContext);

            // One specific Android ID value is handled like an empty one and falls through to the
            // telephony identifier. nameUUIDFromBytes is deterministic, so the same ID always
            // gives the same UUID.
            if (StringUtils.isNotEmpty((CharSequence) id) && !id.equals("9774d56d682e549c")) {
                uuid = UUID.nameUUIDFromBytes(id.getBytes("utf-8"));
                return saveId(prefs, uuid);
            } else {
                final String deviceId = DeviceInfo.getDeviceIdentifier(appContext);

                if (StringUtils.isNotEmpty((CharSequence) deviceId)) {
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf-8"));
                    return saveId(prefs, uuid);
                } else {
                    // Reached when no permission or no telephony identifier is available; the
                    // random value stays stable only because it is stored.
                    uuid = UUID.randomUUID();
                    return saveId(prefs, uuid);
                }
            }

        } catch (Exception e) {
            Logger.d(TAG, "getId", e);
            // cachedId is still null here unless saveId assigned it before commit threw.
            return cachedId;
        }

    }

    private static String saveId(SharedPreferences sharedPreferences, UUID uuid) {
        cachedId = uuid.toString();
        // The static value is set before the write, and commit writes synchronously with its
        // boolean result ignored.
        sharedPreferences.edit().putString(KEY_DEVICE_ID, cachedId).commit();
        return cachedId;
    }

}

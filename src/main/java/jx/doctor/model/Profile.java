/*
 * Keeps one shared profile. It is read from a private preferences file as JSON on the first inst()
 * call and written back after each update. update merges in the fields another profile carries,
 * and clear empties both the memory copy and the stored one.
 */
package jx.doctor.model;

import android.content.Context;
import android.content.SharedPreferences;

import jx.doctor.App;
import lib.ys.model.BaseModel;

/**
 * The logged-in user's profile, as the login reply gives it; kept in the app's preferences.
 */
public class Profile extends BaseModel<Profile.ProfileField> {

    private static final String FILE_NAME = "jx_profile";
    private static final String KEY_PROFILE = "profile";

    public enum ProfileField {
        id,
        token,
        username,
        mobile,
        email,
        linkman,
        headimg,
        hospital,
        title,
        category,
        name,
        credits,
        integrity,
    }

    private static Profile instance;

    public synchronized static Profile inst() {
        if (instance == null) {
            instance = new Profile();
            // Only the first call reads the preferences, and later calls return the same object.
            // Changes must therefore pass through update or saveToSp to outlive the process.
            instance.parse(prefs().getString(KEY_PROFILE, null));
        }
        return instance;
    }

    /**
     * Takes over every field that profile holds and stores the result.
     */
    public void update(Profile profile) {
        if (profile != null) {
            for (ProfileField f : ProfileField.values()) {
                // Fields absent from the given profile keep their current values. For example, a
                // reply carrying only a new token leaves the name as it was.
                if (profile.has(f)) {
                    put(f, profile.getObject(f));
                }
            }
        }
        // Saving runs even for a null argument, rewriting the current fields unchanged.
        saveToSp();
    }

    public void saveToSp() {
        // apply() writes in the background, so the stored copy may briefly lag behind the one in
        // memory.
        prefs().edit().putString(KEY_PROFILE, toJson()).apply();
    }

    public void clear() {
        super.clear();
        prefs().edit().remove(KEY_PROFILE).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

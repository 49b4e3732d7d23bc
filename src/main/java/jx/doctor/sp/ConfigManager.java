/*
 * Keeps the global config in a private preferences file, behind one instance that getInstance
 * makes lazily under the class lock. saveConfig writes the info's version and its JSON text.
 * getVersion reads the version back, giving -1 before any save. getString reads any key of the
 * file, so callers fetch the config text under its key.
 */
package jx.doctor.sp;

import android.content.Context;
import android.content.SharedPreferences;

import jx.doctor.App;
import jx.doctor.model.config.GlConfigInfo;

/**
 * The global config (hospital levels) that GlConfigServ loads: its version and its text.
 */
public class ConfigManager {

    private static final String FILE_NAME = "jx_config";
    private static final String KEY_VERSION = "gl_config_version";
    private static final String KEY_CONFIG = "gl_config_hospital_levels";

    private static ConfigManager instance;

    private final SharedPreferences prefs;

    private ConfigManager() {
        prefs = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public synchronized static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The stored config's version, -1 when none is stored.
     */
    public int getVersion() {
        return prefs.getInt(KEY_VERSION, -1);
    }

    public void saveConfig(GlConfigInfo info) {
        // Version and text go in one edit and one apply(), so both are written together.
        prefs.edit()
                .putInt(KEY_VERSION, info.getInt(GlConfigInfo.GlConfigField.version))
                .putString(KEY_CONFIG, info.toJson())
                .apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}

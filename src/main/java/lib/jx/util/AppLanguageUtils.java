/*
 * Stores the chosen language code in private shared preferences and builds contexts whose
 * resources use that language.
 */
package lib.jx.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 应用的界面语言: 保存的语言码(如zh, en), 未设置时跟随系统
 */
public class AppLanguageUtils {

    private static final String PREFS = "app_language";
    private static final String KEY_LANGUAGE = "language";

    public static String getAppLanguage(Context context) {
        // Gives an empty string when no language was saved, and attachBaseContext treats that as
        // following the system.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    /**
     * 以给定语言包装上下文, 语言为空时原样返回
     */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language);
        // Works on a copy of the current configuration, so only the locale changes and the
        // original context keeps its own settings.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // Returns a new context; the context passed in is not altered.
        return context.createConfigurationContext(config);
    }
}

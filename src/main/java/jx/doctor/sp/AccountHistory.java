package jx.doctor.sp;

import android.content.Context;
import android.content.SharedPreferences;

import jx.doctor.App;
import jx.doctor.model.Ad;
import lib.app.util.StringUtils;

/**
 * What the device keeps between logins: the last user name and the start-up ad fetched by
 * CommonServ.
 */
public class AccountHistory {

    private static final String FILE_NAME = "jx_account_history";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_AD = "ad";

    private static AccountHistory instance;

    private final SharedPreferences prefs;

    private AccountHistory() {
        prefs = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public synchronized static AccountHistory getInstance() {
        if (instance == null) {
            instance = new AccountHistory();
        }
        return instance;
    }

    public static AccountHistory inst() {
        return getInstance();
    }

    public void saveUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    /**
     * Stores the ad, or drops the stored one when ad is null.
     */
    public void saveAd(Ad ad) {
        if (ad == null) {
            prefs.edit().remove(KEY_AD).apply();
        } else {
            prefs.edit().putString(KEY_AD, ad.toJson()).apply();
        }
    }

    /**
     * The ad stored by the last CommonServ run, or null.
     */
    public Ad getAd() {
        String text = prefs.getString(KEY_AD, null);
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        Ad ad = new Ad();
        ad.parse(text);
        return ad;
    }
}

package com.jalvonex.yaya.constant;

import com.jalvonex.yaya.model.UserInfo;

/**
 * The later screens' name for AppDataManager's store: the same file, the same user.
 */
public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public static void put(String key, Object value) {
        AppDataManager.put(key, value);
    }

    public UserInfo getUser() {
        return AppDataManager.getInstance().getUser();
    }

    public UserInfo getUserInfo() {
        return getUser();
    }

    public int getUserId() {
        return AppDataManager.getInstance().getUserId();
    }
}

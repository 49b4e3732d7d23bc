/*
 * User details from a third-party login. The fields are package-private, so only code in
 * lib.platform.model fills them.
 */
package lib.platform.model;

/**
 * 第三方登录得到的用户信息
 */
public class AuthParams {

    String gender;
    String icon;
    String id;
    String name;
    String unionId;

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Collects user fields for a login authorization through chained setters and then copies them into
 * a new AuthParams. Each setter stores one value and returns the same builder, so calls can be
 * chained in any order before build().
 */
package lib.platform.model;

/**
 * <p>登录授权参数构造器</p>
 */
public final class AuthParamsBuilder {

    private String gender;
    private String icon;
    private String id;
    private String name;
    private String unionId;
    /**
     * Private so that instances come only from create().
     */
    private AuthParamsBuilder() {
    }

    public static AuthParamsBuilder create() {
        return new AuthParamsBuilder();
    }

    public AuthParamsBuilder gender(String gender) {
        this.gender = gender;
        return this;
    }

    public AuthParamsBuilder icon(String icon) {
        this.icon = icon;
        return this;
    }

    public AuthParamsBuilder id(String id) {
        this.id = id;
        return this;
    }

    public AuthParamsBuilder name(String name) {
        this.name = name;
        return this;
    }

    public AuthParamsBuilder unionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    /**
     * Copies only the fields that are non-null. Any field left unset, or set to null, keeps
     * whatever default a new AuthParams gives it. Each call creates a fresh AuthParams, so one
     * builder can produce several independent results.
     */
    public AuthParams build() {
        AuthParams authParams = new AuthParams();
        if (gender != null) {
            authParams.gender = gender;
        }
        if (icon != null) {
            authParams.icon = icon;
        }
        if (id != null) {
            authParams.id = id;
        }
        if (name != null) {
            authParams.name = name;
        }
         if (unionId != null) {
            authParams.unionId = unionId;
        }
        return authParams;
    }
}

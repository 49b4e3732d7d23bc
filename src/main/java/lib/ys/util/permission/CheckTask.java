/*
 * Holds the permissions, request code and callback of one permission request, filled in by its
 * Builder.
 */
package lib.ys.util.permission;

/**
 * 一次权限申请: 权限, 请求码与结果回调
 */
public class CheckTask {

    private String[] permissions;
    private int requestCode;
    private PermissionCallback callback;

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Each builder owns one task and build returns that same instance, so calls made after
         * build still change it; fields that are never set stay null or 0.
         */
        private final CheckTask task = new CheckTask();

        public Builder permissions(String... permissions) {
            // The array is stored as passed, not copied.
            task.permissions = permissions;
            return this;
        }

        public Builder code(int code) {
            task.requestCode = code;
            return this;
        }

        public Builder listener(PermissionCallback callback) {
            task.callback = callback;
            return this;
        }

        public CheckTask build() {
            return task;
        }
    }
}

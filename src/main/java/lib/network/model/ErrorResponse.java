/*
 * Carries a failed request's code and message, which are set through a Builder.
 */
package lib.network.model;

/**
 * 请求失败的信息
 */
public class ErrorResponse {

    private int code;
    private String message;

    public ErrorResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The builder fills this one instance in place, and build returns it every time. Setters
         * called after build therefore change a response already handed out. Unset fields stay 0
         * and null.
         */
        private final ErrorResponse response = new ErrorResponse();

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder message(String message) {
            response.message = message;
            return this;
        }

        public ErrorResponse build() {
            return response;
        }
    }
}

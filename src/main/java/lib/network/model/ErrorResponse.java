package lib.network.model;

/**
 * 请求失败的信息
 */
public class ErrorResponse {

    private int code;
    private String message;
    private Throwable exception;

    public ErrorResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final ErrorResponse response = new ErrorResponse();

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder message(String message) {
            response.message = message;
            return this;
        }

        public Builder exception(Throwable e) {
            response.exception = e;
            return this;
        }

        public ErrorResponse build() {
            return response;
        }
    }
}

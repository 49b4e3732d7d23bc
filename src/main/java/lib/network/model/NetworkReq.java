/*
 * Describes one request: its URL, method, parameters, headers, optional raw body and retry policy,
 * plus a target directory and file name for downloads. The Builder writes straight into a single
 * NetworkReq, which build then returns. The object is therefore complete only once all builder
 * calls are done.
 */
package lib.network.model;

import lib.network.model.param.ParamItem;
import lib.network.model.param.ParamList;

/**
 * 一个网络请求: 地址, 方法, 参数, 头与重试策略. 由Builder创建.
 */
public class NetworkReq {

    /**
     * Plain int codes. method(int) accepts any value without checking it against these.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int UPLOAD = 2;
        int DOWNLOAD = 3;
    }

    private String url;
    private int method = Method.GET;
    /**
     * Parameters and headers start empty, never null, so callers can read them without a check.
     */
    private ParamList params = new ParamList();
    private ParamList headers = new ParamList();
    /**
     * Stays null unless retry is called on the builder.
     */
    private Retry retry;
    private String body;
    private String dir;
    private String fileName;

    private NetworkReq() {
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public ParamList getParams() {
        return params;
    }

    public ParamList getHeaders() {
        return headers;
    }

    public Retry getRetry() {
        return retry;
    }

    /**
     * POST的原始请求体(json), 为null时以表单提交参数
     */
    public String getBody() {
        return body;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public static Builder newBuilder(String url) {
        return new Builder(url);
    }

    public static class Retry {

        private final int count;
        private final long delay;

        public Retry(int count, long delay) {
            this.count = count;
            this.delay = delay;
        }

        public boolean isRetryEnabled() {
            // A count of 0 or less turns retries off. For example, retry(0, 1000) keeps the delay
            // but disables retrying.
            return count > 0;
        }

        public int getCount() {
            return count;
        }

        public long getDelay() {
            return delay;
        }
    }

    public static class Builder {

        private final NetworkReq req = new NetworkReq();

        public Builder(String url) {
            req.url = url;
        }

        public Builder url(String url) {
            req.url = url;
            return this;
        }

        public Builder get() {
            req.method = Method.GET;
            return this;
        }

        public Builder post() {
            req.method = Method.POST;
            return this;
        }

        /**
         * This is the only builder call that sets dir and fileName. Switching to get or post
         * afterwards leaves them set.
         */
        public Builder download(String dir, String fileName) {
            req.method = Method.DOWNLOAD;
            req.dir = dir;
            req.fileName = fileName;
            return this;
        }

        public Builder method(int method) {
            req.method = method;
            return this;
        }

        public Builder param(String key, Object value) {
            req.params.add(key, value);
            return this;
        }

        public Builder param(ParamList params) {
            // Appends each item after any already added; a null list is ignored.
            if (params != null) {
                for (int i = 0; i < params.size(); ++i) {
                    req.params.add(params.get(i));
                }
            }
            return this;
        }

        public Builder header(String key, Object value) {
            req.headers.add(key, value);
            return this;
        }

        public Builder header(ParamList headers) {
            if (headers != null) {
                for (int i = 0; i < headers.size(); ++i) {
                    req.headers.add(headers.get(i));
                }
            }
            return this;
        }

        public Builder body(String body) {
            req.body = body;
            return this;
        }

        public Builder retry(int count, long delay) {
            req.retry = new Retry(count, delay);
            return this;
        }

        /**
         * Returns the request's own list, so items added to it reach the built request.
         */
        public ParamList getParams() {
            return req.params;
        }

        public ParamList getHeaders() {
            return req.headers;
        }

        /**
         * Returns the same object every time, so later builder calls still change it.
         */
        public NetworkReq build() {
            return req;
        }
    }
}

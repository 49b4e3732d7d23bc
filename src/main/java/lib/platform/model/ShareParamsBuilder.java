/*
 * Collects title, link, text and image address for a share through chained setters and copies them
 * into a new ShareParams. Setters overwrite earlier values and return the same builder.
 */
package lib.platform.model;

/**
 * <p>分享参数构造器</p>
 */
public final class ShareParamsBuilder {

    private String imageUrl;
    private String text;
    private String title;
    private String url;
    private ShareParamsBuilder() {
    }

    public static ShareParamsBuilder create() {
        return new ShareParamsBuilder();
    }

    public ShareParamsBuilder title(String title) {
        this.title = title;
        return this;
    }

    public ShareParamsBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ShareParamsBuilder text(String text) {
        this.text = text;
        return this;
    }

    public ShareParamsBuilder imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Null fields are skipped, so ShareParams keeps its own defaults for them. Each call returns a
     * new object.
     */
    public ShareParams build() {
        ShareParams shareParams = new ShareParams();
        if (title != null) {
            shareParams.title = title;
        }
        if (url != null) {
            shareParams.url = url;
        }
        if (text != null) {
            shareParams.text = text;
        }
        if (imageUrl != null) {
            shareParams.imageUrl = imageUrl;
        }
        return shareParams;
    }
}

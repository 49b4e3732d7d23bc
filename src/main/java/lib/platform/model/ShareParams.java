/*
 * Content to share. The fields are package-private, so only code in lib.platform.model sets them.
 */
package lib.platform.model;

/**
 * 分享的内容
 */
public class ShareParams {

    String title;
    String url;
    String text;
    String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

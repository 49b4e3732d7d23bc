package tv.danmaku.ijk.media.player.player;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): one audio track.
 */
public class Music {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

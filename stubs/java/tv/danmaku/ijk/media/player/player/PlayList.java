package tv.danmaku.ijk.media.player.player;

import java.util.ArrayList;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): the tracks a {@link Player} steps through.
 */
public class PlayList extends ArrayList<Music> {
}

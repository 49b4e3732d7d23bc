package tv.danmaku.ijk.media.player.player;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): what an audio controller offers, and the states a {@link Player} reports.
 */
public interface MusicContract {
    interface Controller {
        void setPlayList(PlayList playList);

        void playMusic(Music music);

        void preSong();

        void nextSong();

        void start();

        void pause();

        void reset();

        long getCurrentPostion();

        long getMaxPostion();

        void setProgress(long progress);

        void loopModel();

        void randomModel();

        void sequenceModel();

        void singleModel();

        void setVolume(float volume);

        void onDestroy();
    }

    interface PlayerEventListener {
        void playing();

        void pause();

        void stop();

        void onCompletion();

        void onError();

        void onDestory();
    }
}

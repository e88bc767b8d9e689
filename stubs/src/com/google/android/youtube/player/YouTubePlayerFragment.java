// Stand-in for the YouTube Android Player API's fragment (see YouTubePlayer.java): it shows a plain
// dark placeholder and hands the listener a Player that records the cued video and the fullscreen
// state; it plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.DKGRAY);
        return placeholder;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    public static class Player implements YouTubePlayer {
        private String cuedVideo;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        public String getCuedVideo() {
            return cuedVideo;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        @Override
        public void cueVideo(String videoId) {
            cuedVideo = videoId;
        }

        @Override
        public void pause() {
        }

        @Override
        public void seekToMillis(int millis) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }
    }
}

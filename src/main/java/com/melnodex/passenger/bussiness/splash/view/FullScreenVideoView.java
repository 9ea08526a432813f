/*
 * A VideoView that fills the whole space its parent offers instead of keeping the video's aspect
 * ratio, and reports every pause and start to one optional PlayPauseListener.
 */
package com.melnodex.passenger.bussiness.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Description 通过重写onMeasure来达到全屏
 */

public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 ignores the video's own size: EXACTLY and AT_MOST give the spec
        // size, and UNSPECIFIED gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Holds one listener, null by default; each set call replaces the previous one.
     */
    private PlayPauseListener playPauseListener;

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    @Override
    public void pause() {
        // The listener is told after the player has paused, and this runs for every pause,
        // lifecycle ones included.
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPlayPaused();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlayStarted();
        }
    }

    /**
     * 添加一个监听来监测播放的状态
     */
    public interface PlayPauseListener {
        void onPlayStarted();

        void onPlayPaused();
    }
}

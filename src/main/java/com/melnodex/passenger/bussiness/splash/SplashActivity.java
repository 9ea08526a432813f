/*
 * Runs the launch screen in one of two modes chosen by the stored NEW_USER_LOGIN_KEY flag. On
 * first run it plays a full-screen raw video with a skip link and fades in a logo shortly before
 * the end. Later runs show a static icon for two seconds. Video end, a playback error, skip or the
 * timer all call navigateNext. It opens main when the user is logged in or the flag is cleared,
 * and otherwise starts login with a listener that clears the flag and picks LoadingActivity or
 * MainActivity. The play position survives pause and resume in stopPosition, and pausing cancels
 * any pending logo fade through the shared handler.
 */
package com.melnodex.passenger.bussiness.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginFinishListener;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.SignKeyHelper;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.bussiness.session.SessionManager;
import com.melnodex.passenger.bussiness.splash.view.FullScreenVideoView;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.lib.utils.TrackUtils;

/**
 * description: 启动页
 */
public class SplashActivity extends YCarBaseActivity {

    /**
     * Read with default true, so a fresh install takes the video branch; it is set false only in
     * the login listener.
     */
    private static final String NEW_USER_LOGIN_KEY = "SHOW_NEW_USER_LOGIN_KEY";
    // key 用于标志是否显示过第一次登陆的新人登录引导页面

    private FullScreenVideoView videoView;
    /**
     * Playback position in milliseconds, saved in onPause and used both to resume and to work out
     * the logo delay.
     */
    private int stopPosition = 0;
    private TextView goNowText;
    private ImageView iconImage;
    private ImageView logoImage;
    private TextView logoDesc;
    /**
     * Created only in the video branch, so it stays null in the icon branch; onPlayPaused checks
     * for that.
     */
    private Handler handler;

    private int videoDuration;
    /**
     * Keeps the logo from fading in twice if the delayed runnable is posted again after a resume.
     */
    private boolean logoShown;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        iconImage = (ImageView) findViewById(R.id.splash_icon_img);
        videoView = (FullScreenVideoView) findViewById(R.id.splash_video_view);
        goNowText = (TextView) findViewById(R.id.go_now_tv);
        logoImage = (ImageView) findViewById(R.id.splash_logo_img);
        logoDesc = (TextView) findViewById(R.id.splash_logo_desc);

        // The video branch hides the icon and logo so the logo can fade in later.
        if (PreferenceHelper.getInstance().getBoolean(NEW_USER_LOGIN_KEY, true)) {
            videoView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            goNowText.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            logoDesc.setVisibility(View.GONE);
            setupVideo();

            handler = new Handler();

        } else {
            videoView.setVisibility(View.GONE);
            goNowText.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);

            // The icon branch moves on after 2000 ms without any video callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    navigateNext();
                }
            }, 2000);
        }
        TrackUtils.trackEvent("one_p_x_start_tab_sw");
    }

    private void fadeIn(View view) {
        // Alpha goes from 0.3 to 1.0 over 300 ms; the view is made visible first, or the animation
        // would not be seen.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);
        alpha.setDuration(300);
        view.setVisibility(View.VISIBLE);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        alpha.start();
    }

    private Runnable showLogoRunnable = new Runnable() {
        @Override public void run() {

            // The post can fire after the activity is destroyed, when its views must not be
            // animated.
            if (isActivityDestroyed()) {
                return;
            }

            if (!logoShown) {
                fadeIn(logoImage);
                fadeIn(logoDesc);
                logoShown = true;
            }
        }
    };

    private void setupVideo() {
        // The layout params are forced to the full screen size; the cast requires the view's
        // parent to be a RelativeLayout.
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoView.setLayoutParams(layoutParams);
        final Uri video =
                Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                LogUtil.d("onPrepared called: stopPosition:" + stopPosition);
                // Playback resumes from the saved position, which is 0 on first preparation.
                videoView.seekTo(stopPosition);
                videoView.start();

                videoDuration = videoView.getDuration();
                // For example, with a 10000 ms video and stopPosition 2000, the delay is 8000 and
                // the logo is posted after 3200 ms, 4800 ms before the end. If 4800 ms or less
                // remain, no logo is posted.
                int delay = videoDuration - stopPosition;

                // show the logo 4.8s before the video ends
                final int space = 4800;
                if (delay > space) {
                    handler.postDelayed(showLogoRunnable, delay - space);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                LogUtil.d("onCompletion called");
                navigateNext();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override public boolean onError(MediaPlayer mp, int i, int i1) {
                LogUtil.d("setOnErrorListener called");
                // Returning true marks the error as handled, so VideoView takes no further action
                // of its own and the user simply moves on.
                navigateNext();
                return true;
            }
        });
        videoView.setPlayPauseListener(playPauseListener);

        goNowText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Pausing first fires onPlayPaused, which cancels the pending logo before playback
                // stops.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.stopPlayback();
                }
                navigateNext();
                TrackUtils.trackEvent("one_p_x_start_start_ck");
            }
        });
    }

    /**
     * Each pause, from skip or from onPause, removes the pending logo post; only onPrepared posts
     * it again.
     */
    private FullScreenVideoView.PlayPauseListener playPauseListener =
            new FullScreenVideoView.PlayPauseListener() {
                @Override public void onPlayStarted() {

                }

                @Override public void onPlayPaused() {
                    if(handler!=null) {
                        handler.removeCallbacks(showLogoRunnable);
                    }
                }
            };

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every branch finishes the splash. The login branch finishes it straight after starting
     * login, so the listener gets the login flow's own activity, not this one.
     */
    private void navigateNext() {
        if (LoginFacade.isLoggedIn()) {
            goToMain(this);
            finish();
        } else if (!PreferenceHelper.getInstance().getBoolean(NEW_USER_LOGIN_KEY, true)) {
            goToMain(this);
            finish();
        } else {
            LoginFinishListener loginFinishedListener = createLoginListener();
            SessionManager.login(this, loginFinishedListener);
            finish();
        }
    }

    /**
     * The listener clears the first-run flag so later launches use the icon branch, and
     * unregisters itself by passing null. It then opens LoadingActivity only when the user is
     * logged in and SignKeyHelper reports signed; otherwise it opens main.
     */
    LoginFinishListener createLoginListener() {
        return new LoginFinishListener() {
            @Override public void onLoginFinish(Activity activity) {
                PreferenceHelper.getInstance().putBoolean(NEW_USER_LOGIN_KEY, false);
                LoginFacade.addLoginFinishListener(null);

                if (LoginFacade.isLoggedIn() && SignKeyHelper.isSigned()) {
                    LoadingActivity.launch(activity);
                } else {
                    goToMain(activity);
                }
            }
        };
    }

    private void goToMain(Activity activity) {

        // The login listener calls this after the splash has finished; only a direct call from a
        // destroyed splash is dropped.
        if (activity == this && isActivityDestroyed()) {
            return;
        }

        // The activity is not finished here; navigateNext finishes the splash itself, and the
        // listener's activity is left to its own flow.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Runs in both modes; in the icon branch the view is only hidden, so it is never null.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The position is taken before pausing; the pause also cancels the pending logo through
        // playPauseListener.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeks to the position saved in onPause before restarting playback.
        videoView.seekTo(stopPosition);
        videoView.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper serves AUDIO_SERVICE from the application context, so the audio manager the
        // video view obtains does not keep a reference to this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}

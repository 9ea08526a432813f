/*
 * Shows a car marker with a countdown bubble while a booked ride waits for its driver. Setting the
 * arrival time starts a one-second timer, created only once. On each tick the timer rewrites the
 * bubble text from the time left and reopens the marker's info window. The window's adapter
 * returns one cached view filled with that text. When less than an hour remains, the tick notifies
 * the timeout listener instead, if one is set, and cancels the timer; removing the marker also
 * cancels it.
 */
package com.melnodex.passenger.bussiness.arrival.marker;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.map.MapContainerView;
import com.didi.map.marker.MarkerOverlay;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.ui.view.RichTextView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class BookingWaitMarker extends MarkerOverlay
{
    public interface TimeoutListener
    {
        /**
         * 司机快到达乘客地点了
         */
        void onTimeout();
    }

    /**
     * Epoch milliseconds, compared against System.currentTimeMillis on every tick.
     */
    private long arrivalTime;
    CountDownTimer countdownTimer;
    View infoView;
    private String bubbleText = "";
    private BookingWaitMarker.TimeoutListener listener;

    public BookingWaitMarker(MapContainerView mapView, LatLng latLng)
    {
        super(mapView, latLng, R.drawable.ycar_icon_render_car);
    }

    public void setListener(BookingWaitMarker.TimeoutListener listener)
    {
        this.listener = listener;
    }

    /**
     * The running timer reads arrivalTime afresh on each tick, so a later call only moves the
     * target; no second timer is created while one exists.
     */
    public void setArrivalTime(long time)
    {
        arrivalTime = time;
        startCountdown();
        updateInfoWindow();
    }

    @Override
    public void remove()
    {
        super.remove();
        stopCountdown();
    }

    private void startCountdown()
    {
        if (countdownTimer == null)
        {
            // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer ticks
            // every second until it is cancelled; onFinish does nothing.
            countdownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    if (!isArrivalImminent())
                    {
                        // This difference is in milliseconds and is divided by 1000 before
                        // formatting: two hours left gives 7200000 here, 7200 seconds, and
                        // "020000" in the bubble.
                        long secondsLeft = arrivalTime - System.currentTimeMillis();
                        bubbleText = String.format(App.getInstance().getString(R.string.ycar_arrival_booking_bubble),
                                formatCountdown((int) (secondsLeft / 1000)));
                    } else
                    {
                        // The timer is cancelled only inside this branch, so with no listener set
                        // it keeps ticking and calling refreshBubble with the last text it built.
                        if (listener != null)
                        {
                            listener.onTimeout();
                            cancel();
                        }
                    }
                    refreshBubble();
                }

                @Override public void onFinish()
                {}
            };
            countdownTimer.start();
        }
    }

    /**
     * The field is not cleared here, so startCountdown will not build a new timer after remove.
     */
    private void stopCountdown()
    {
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    /**
     * 司机快到达乘客地点了
     */
    private boolean isArrivalImminent()
    {
        // Whole minutes left, truncated toward zero: 59 min 59 s gives 59 and counts as imminent,
        // exactly 60 min does not, and a past arrival time gives a negative value, which is also
        // imminent.
        long minSec = (arrivalTime - System.currentTimeMillis()) / 1000 / 60;
        boolean isArralImminent = minSec < 60;
        return isArralImminent;
    }

    private void refreshBubble()
    {
        // Runs on every tick after bubbleText changes, so the open window shows the current
        // countdown.
        marker.setInfoWindowEnable(true);
        marker.showInfoWindow();
    }

    @Override
    protected void updateInfoWindow()
    {
        super.updateInfoWindow();
    }

    @Override
    protected TencentMap.InfoWindowAdapter getInfoWindowAdapter()
    {
        return infoWindowAdapter;
    }

    private TencentMap.InfoWindowAdapter infoWindowAdapter = new MapController.InfoWindowAdapter()
    {
        @Override
        public View getInfoWindow(Marker marker)
        {
            return createInfoView();
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            return createInfoView();
        }

        @Override
        public View getInfoWindowPressState(Marker marker)
        {
            return createInfoView();
        }
    };

    private View createInfoView()
    {
        // The layout is inflated once and reused, and its text is rewritten from bubbleText on
        // each call, so all three adapter callbacks return the same view.
        if (infoView == null)
            infoView = LayoutInflater.from(App.getInstance()).inflate(
                    R.layout.layout_infowwindow_marker_bookingmarker_waitarrival, null);
        RichTextView textView = (RichTextView) infoView.findViewById(R.id.textview_content);
        textView.setRichText(bubbleText);
        return infoView;
    }

    /**
     * 生成转换后时间字符串
     */
    public static String formatCountdown(int seconds)
    {
        // Digits are joined with no separator. Under an hour the form is mmss, so 125 gives
        // "0205". From an hour up it is hhmmss: 3725 gives minute 62 and hour 1, then minute 2 and
        // second 5, so "010205". Zero or negative input gives "00:00", and more than 99 hours
        // returns no digits.
        String time = "";
        if (seconds <= 0)
        {
            time = "00:00";
        } else
        {
            int minute = seconds / 60;
            if (minute < 60)
            {
                int second = seconds % 60;
                time = padTwoDigits(minute) + "" + padTwoDigits(second) + "";
            } else
            {
                int hour = minute / 60;
                if (hour > 99)
                {
                    time = "";
                } else
                {
                    minute = minute % 60;
                    int second = seconds - hour * 3600 - minute * 60;
                    time = padTwoDigits(hour) + "" + padTwoDigits(minute) + "" + padTwoDigits(second) + "";
                }
            }
        }

        return time;
    }

    public static String padTwoDigits(int n)
    {
        // Only 0 to 9 are padded, so 7 becomes "07" while 42 and -3 stay unchanged.
        return n >= 0 && n < 10 ? ("0" + Integer.toString(n)) : (n + "");
    }
}

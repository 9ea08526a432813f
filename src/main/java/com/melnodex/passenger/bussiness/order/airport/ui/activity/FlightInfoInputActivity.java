/*
 * Lets the passenger enter a flight number and pick a day, looks the flight up through AirportApi,
 * and hands the accepted flight back to the caller as an activity result. start() launches the
 * screen for a result with a flight type, an optional number and a day index. onCreate builds the
 * day options (four starting yesterday when flightType is 3, three starting today otherwise) and
 * the history list from FlightNumberDao. Typing, tapping a history row or tapping the hook text
 * leads to showTimePicker, whose selection calls queryFlights. The response goes to
 * handleFlightSelected, either directly or through showFlightChoices, and that method checks
 * status, station support and the time window before setting the result. The LoadingDialog opened
 * in queryFlights is dismissed on each of these exit paths.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.login.view.LoadingDialog;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.order.airport.adapter.FlightSearchHistoryAdapter;
import com.melnodex.passenger.bussiness.order.airport.c.AirportApi;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfo;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfoList;
import com.melnodex.passenger.bussiness.order.database.FlightHistoryInfo;
import com.melnodex.passenger.bussiness.order.database.FlightNumberDao;
import com.melnodex.passenger.component.picker.ListPickerPopup;
import com.melnodex.passenger.component.picker.listener.PickerChangeListener;
import com.melnodex.passenger.lib.utils.CalendarHelper;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.lib.utils.DateUtils;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 机场航班输入界面
 */
public class FlightInfoInputActivity extends YCarBaseActivity implements View.OnClickListener {

    /**
     * Values put under EXTRA_TYPE_RESULT: 0 for a normal accepted flight, 1 when the flightType 3
     * path accepts a status 2 flight that arrived less than three hours ago, 2 when IME "done" is
     * pressed with an empty number.
     */
    public static final String EXTRA_TYPE_RESULT = "type_result";
    public static final int TYPE_RESULT_DEFAULT = 0;
    public static final int TYPE_RESULT_IN_3HOUR = 1;
    public static final int TYPE_RESULT_INPUT = 2;

    public static final String EXTRA_SELECTED_FLIGHT_NUMBER = "selected_flight_number";
    public static final String EXTRA_SELECTED_TIME = "selected_time";

    //起飞or到达的航班信息
    public static final String EXTRA_FLIGHT_INFO = "flight_info";

    //起飞or到达的时间index
    public static final String EXTRA_FLIGHT_TIME_INDEX = "flight_time_index";

    /**
     * LAUNCH_TYPE_PREFILLED makes onCreate query at once with the passed number instead of waiting
     * for a picker selection.
     */
    public static final String EXTRA_LAUNCH_TYPE = "launch_type";
    public static final int LAUNCH_TYPE_DEFAULT = 0;
    public static final int LAUNCH_TYPE_PREFILLED = 1;

    /**
     * The number extra is written only when non-empty, so onCreate leaves the input blank in that
     * case. With launchWithNumber, selectedTime must be a valid index for the option list of this
     * flightType, or onCreate falls back to its default day.
     */
    public static void start(Activity activity, int flightType, String flightNumber, int selectedTime, boolean launchWithNumber) {
        Intent intent = new Intent(activity, FlightInfoInputActivity.class);
        intent.putExtra("type_flight", flightType);
        if (!TextUtils.isEmpty(flightNumber)) {
            intent.putExtra(EXTRA_SELECTED_FLIGHT_NUMBER, flightNumber);
        }
        intent.putExtra(EXTRA_SELECTED_TIME, selectedTime);
        intent.putExtra(EXTRA_LAUNCH_TYPE, launchWithNumber ? LAUNCH_TYPE_PREFILLED : LAUNCH_TYPE_DEFAULT);
        activity.startActivityForResult(intent, 103);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private CommonTitleBar titleBar;

    private TextView timeText;
    private ListView historyList;
    private EditText flightNumberInput;
    private FlightSearchHistoryAdapter historyAdapter;
    /**
     * Kept as one list instance: loadHistory clears and refills it in place, and the row click
     * handler looks rows up here by position. When non-empty, its last element is the synthetic
     * "clean" row.
     */
    private List<FlightHistoryInfo> historyItems = new ArrayList<FlightHistoryInfo>();
    /**
     * Read from the "type_flight" extra in onCreate. The value 3 selects the four-day option list,
     * the arrival station checks and the minus-one day offset. Any other value takes the departure
     * branch.
     */
    private int flightType = 3;

    private TextView hookText;
    private View timeLayout;
    private View contentLayout;
    private View numberClearButton;

    /**
     * Created lazily on the first showTimePicker call and reused afterwards. It is therefore built
     * with the timeOptions and timeIndex current at that first call.
     */
    private ListPickerPopup pickerDialog;
    private String[] timeOptions;
    /**
     * Index into timeOptions. -1 means "not chosen". onCreate replaces -1 with a default, and the
     * picker overwrites it on every selection. It is also returned as EXTRA_FLIGHT_TIME_INDEX.
     */
    private int timeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_activity_info_input);
        flightType = getIntent().getIntExtra("type_flight", 3);
        timeIndex = getIntent().getIntExtra(EXTRA_SELECTED_TIME, -1);
        initTitleBar();
        // initViews must run before the setText below. The text watcher it installs touches
        // numberClearButton, timeLayout and hookText, which are only assigned there.
        initViews();
        loadHistory();
        // Options must exist before the range check below, since timeIndex is validated against
        // their length.
        if (flightType == 3) {
            timeOptions = buildArrivalTimeOptions();
        } else {
            timeOptions = buildDepartureTimeOptions();
        }

        if (timeIndex > -1 && timeIndex < timeOptions.length) {
            timeText.setText(timeOptions[timeIndex]);
        } else {
            // Out-of-range or missing index falls back to the "today" entry: index 1 in the
            // four-day list, which starts yesterday, and index 0 in the three-day list. In this
            // case the time text is not filled in.
            timeIndex = flightType == 3 ? 1 : 0;
        }

        String flightNumber = getIntent().getStringExtra(EXTRA_SELECTED_FLIGHT_NUMBER);
        if (!TextUtils.isEmpty(flightNumber)) {
            flightNumberInput.setText(flightNumber);
            flightNumberInput.setSelection(flightNumber.length());
        }
        flightNumberInput.requestFocus();
        AppInfoUtil.showSoftInput(FlightInfoInputActivity.this, flightNumberInput);
        playEntryAnimation();

        // 带航班号启动时直接查询航班
        int launchType = getIntent().getIntExtra(EXTRA_LAUNCH_TYPE, LAUNCH_TYPE_DEFAULT);
        // Prefilled launch skips the pickers: it switches the layout to the time view and queries
        // with the day derived from timeIndex. An empty number does nothing here.
        if (launchType == LAUNCH_TYPE_PREFILLED) {
            if (flightNumberInput.getText().length() > 0) {
                hookText.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);

                CalendarHelper calendarHelper;
                // Maps an option index to a day offset from today. The four-day list starts
                // yesterday, so index 1 gives offset 0 (today) and index 0 gives offset -1. The
                // three-day list maps index directly to offset.
                if (flightType == 3) {
                    calendarHelper = createDateOffset(timeIndex - 1);
                } else {
                    calendarHelper = createDateOffset(timeIndex);
                }
                long timeMillis = calendarHelper.getTimeInMillis();
                String flightDate = DateUtils.formatDate(timeMillis);
                queryFlights(flightNumber, flightDate, timeMillis);
            }
        }
    }

    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.flightinfoinput_titlebar);
        titleBar.setTitle(R.string.flightinfo_headbar_title);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wires the views and listeners. The layout has two modes: editing, where history or the hook
     * text is visible, and time, where timeLayout is visible and the other two are hidden.
     */
    private void initViews() {
        historyAdapter = new FlightSearchHistoryAdapter(this, historyItems);
        findViewById(R.id.rootview).setOnClickListener(this);
        flightNumberInput = (EditText) findViewById(R.id.flightinfoinput_number);
        flightNumberInput.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.flightinfoinput_time);
        timeLayout = findViewById(R.id.flightinfoinput_time_layout);
        hookText = (TextView) findViewById(R.id.flightinfoinput_hook);
        hookText.setOnClickListener(this);
        historyList = (ListView) findViewById(R.id.flightinfoinput_history);
        historyList.setAdapter(historyAdapter);

        timeText.setOnClickListener(this);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlightHistoryInfo flightHistoryInfo = historyItems.get(position);
                if (flightHistoryInfo != null) {
                    // The clean row deletes every stored number for the current flightType and
                    // reloads. Since the reload then finds nothing, no clean row is added and the
                    // list ends up empty.
                    if (flightHistoryInfo.isCleanItem()) {
                        FlightNumberDao.deleteByType(App.getInstance().getApplicationContext(), flightType);
                        loadHistory();
                    } else {
                        flightNumberInput.setText(flightHistoryInfo.getNumber());
                        flightNumberInput.setSelection(flightHistoryInfo.getNumber().length());
                        showTimePicker();
                    }
                }
            }
        });

        flightNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only IME_ACTION_DONE is consumed (returns true). An empty number closes the
                // screen with TYPE_RESULT_INPUT instead of opening the picker.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (StringUtils.isEmpty(flightNumberInput.getText().toString())) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_TYPE_RESULT, TYPE_RESULT_INPUT);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showTimePicker();
                    }
                    result = true;
                }
                return result;
            }
        });

        flightNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hook and history only react while in editing mode. Once timeLayout is shown,
                // typing no longer toggles them.
                if (timeLayout.getVisibility() != View.VISIBLE) {
                    // The hook appears from three characters on, showing the text uppercased.
                    // History is shown only for empty input, so for one or two characters neither
                    // view is visible.
                    boolean hasInput = s.length() > 2;
                    hookText.setVisibility(hasInput ? View.VISIBLE : View.GONE);
                    if (hasInput) {
                        hookText.setText(s.toString().toUpperCase());
                        historyList.setVisibility(View.GONE);
                    }
                    historyList.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                }
                // INVISIBLE rather than GONE keeps the button's space reserved, so the input width
                // does not jump when the first character is typed.
                numberClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentLayout = findViewById(R.id.flightinfoinput_content_layout);
        // Assigned after the text watcher is registered. This works because the watcher only fires
        // on a later text change, such as the setText in onCreate.
        numberClearButton = findViewById(R.id.flightinfoinput_number_clean);
        numberClearButton.setOnClickListener(this);
    }

    /**
     * Starts the content 160dp above its place at 0.8 alpha and slides it down to 0 at full
     * opacity over 1000 ms with a decelerating curve. The start values are set on the view before
     * the animator runs so the first frame is already offset.
     */
    private void playEntryAnimation() {
        contentLayout.setAlpha(0.8f);
        contentLayout.setTranslationY(-ScreenUtil.dip2px(App.getInstance().getApplicationContext(), 160));
        AnimatorSet entryAnimatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", -ScreenUtil.dip2px(App.getInstance().getApplicationContext(), 160), 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.8f, 1f);
        entryAnimatorSet.playTogether(translationAnimator, alphaAnimator);
        entryAnimatorSet.setInterpolator(new DecelerateInterpolator(2));
        entryAnimatorSet.setDuration(1000);
        entryAnimatorSet.start();
    }

    private void loadHistory() {
        historyItems.clear();
        historyItems.addAll(FlightNumberDao.queryByType(App.getInstance().getApplicationContext(), flightType));
        // The clean row is appended only when real history exists, so an empty history shows no
        // rows at all.
        if (historyItems.size() > 0) {
            FlightHistoryInfo cleanItem = new FlightHistoryInfo();
            cleanItem.setCleanItem(true);
            historyItems.add(cleanItem);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping outside the content closes the screen without calling setResult, so the caller
        // receives Activity.RESULT_CANCELED. The picker is dismissed first so it does not outlive
        // the activity window.
        if (id == R.id.rootview) {
            AppInfoUtil.hideSoftInput(FlightInfoInputActivity.this, flightNumberInput);
            if (pickerDialog != null) {
                pickerDialog.dismiss();
            }
            finish();
        } else if (id == R.id.flightinfoinput_time) {
            showTimePicker();
        } else if (id == R.id.flightinfoinput_hook) {
            // Copies the hook's uppercased text into the input, so the number later queried is
            // uppercase, and moves straight to the day picker.
            flightNumberInput.setText(hookText.getText().toString());
            flightNumberInput.setSelection(hookText.getText().toString().length());
            showTimePicker();
        } else if (id == R.id.flightinfoinput_number) {
            // Returns to editing mode. It dismisses the picker, hides the time row, and restores
            // the hook when the current text has at least three characters.
            flightNumberInput.setCursorVisible(true);
            if (pickerDialog != null) {
                pickerDialog.dismiss();
            }
            timeLayout.setVisibility(View.GONE);
            if (flightNumberInput.getText().toString().length() > 0) {
                historyList.setVisibility(View.GONE);
            }
            if (flightNumberInput.getText().toString().length() >= 3) {
                hookText.setVisibility(View.VISIBLE);
                hookText.setText(flightNumberInput.getText().toString());
            }
        } else if (id == R.id.flightinfoinput_number_clean) {
            flightNumberInput.setText("");
        }
    }

    /**
     * Switches to time mode and opens the day picker below the title bar. The keyboard is hidden
     * so the popup is not covered.
     */
    private void showTimePicker() {
        flightNumberInput.setCursorVisible(false);
        hookText.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        AppInfoUtil.hideSoftInput(FlightInfoInputActivity.this, flightNumberInput);
        // Index preselection happens only here at creation. Later calls reshow the same popup with
        // whatever selection it kept.
        if (pickerDialog == null) {
            pickerDialog = new ListPickerPopup(FlightInfoInputActivity.this, timeOptions, new PickerChangeListener() {
                @Override
                public void onChanged(int index, Object obj) {
                    String time = (String) obj;
                    timeIndex = index;
                    CalendarHelper calendarHelper = null;
                    // Same index-to-offset mapping as the prefilled launch. For example, choosing
                    // index 2 ("tomorrow") with flightType 3 gives offset 1, while with another
                    // type index 2 gives offset 2.
                    if (flightType == 3) {
                        calendarHelper = createDateOffset(index - 1);
                    } else {
                        calendarHelper = createDateOffset(index);
                    }
                    long timeMillis = calendarHelper.getTimeInMillis();
                    if (!TextUtils.isEmpty(time)) {
                        timeText.setText(time);
                    }
                    String flightNumber = flightNumberInput.getText().toString().toUpperCase();
                    if (TextUtils.isEmpty(flightNumber)) {
                        ToastHelper.showWarning(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_input_flight_number);
                    } else {
                        // A -1 time value yields a "choose date" warning instead of a request. The
                        // number checked above is uppercased before being sent.
                        if (timeMillis == -1) {
                            ToastHelper.showWarning(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_choose_date);
                        } else {
                            String flightDate = DateUtils.formatDate(timeMillis);
                            queryFlights(flightNumber, flightDate, timeMillis);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
            pickerDialog.setStyle(0);
            pickerDialog.setSelectedIndex(timeIndex);
            pickerDialog.setTitle(R.string.flightinput_date_picker_title);
        }
        pickerDialog.show(titleBar);
    }

    /**
     * Builds the query day as today plus offset days, with minutes and seconds zeroed. The hour
     * field is not reset here. Its millis feed both the formatted request date and the history
     * record.
     */
    private CalendarHelper createDateOffset(int offset) {
        CalendarHelper calendarHelper = new CalendarHelper();
        calendarHelper.addDays(offset);
        calendarHelper.setMinuteOfHour(0);
        calendarHelper.setSecondOfMinute(0);
        return calendarHelper;
    }

    /**
     * Four labels for day offsets -1 to 2, each prefixed with yesterday, today, tomorrow or the
     * day after. Position in this array is the index used by timeIndex.
     */
    private String[] buildArrivalTimeOptions() {
        String[] result = new String[4];
        for (int i = 0; i < result.length; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i - 1);
            // Calendar.MONTH is zero-based, hence +1. Adding days through Calendar rolls across
            // month ends, so on the 1st the yesterday entry shows the last day of the previous
            // month.
            String time = getString(R.string.flightinfo_pop_text_date, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            if (i <= 3) {
                switch (i) {
                    case 0:
                        time = getString(R.string.car_time_picker_yesterday) + " " + time;
                        break;
                    case 1:
                        time = getString(R.string.car_time_picker_today) + " " + time;
                        break;
                    case 2:
                        time = getString(R.string.car_time_picker_tomorrow) + " " + time;
                        break;
                    case 3:
                        time = getString(R.string.car_time_picker_after_tomorrow) + " " + time;
                        break;
                }
            }
            result[i] = time;
        }
        return result;
    }

    /**
     * Three labels for day offsets 0 to 2 (today, tomorrow, day after), used for every flightType
     * other than 3.
     */
    private String[] buildDepartureTimeOptions() {
        String[] result = new String[3];
        for (int i = 0; i < result.length; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            String time = getString(R.string.flightinfo_pop_text_date, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            switch (i) {
                case 0:
                    time = getString(R.string.car_time_picker_today) + " " + time;
                    break;
                case 1:
                    time = getString(R.string.car_time_picker_tomorrow) + " " + time;
                    break;
                case 2:
                    time = getString(R.string.car_time_picker_after_tomorrow) + " " + time;
                    break;
            }
            result[i] = time;
        }
        return result;
    }

    /**
     * Validates one flight and either returns it or shows why it cannot be used. Each branch
     * dismisses the LoadingDialog. Status -1 is rejected before any station is read.
     */
    private void handleFlightSelected(FlightInfo flightInfo) {
        if (flightInfo.getStatus() == -1) {
            ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_flight_exception);
            LoadingDialog.dismiss();
        } else {
            // Upper time limit: midnight today plus three days. Calendar is lenient, so the day
            // overflow rolls into the next month. For example, at 10:30 on the 15th, a flight
            // whose station time is 09:00 on the 18th lies beyond 00:00 on the 18th and is
            // rejected as too late.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TYPE_RESULT, TYPE_RESULT_DEFAULT);
            if (flightType == 3) {
                // flightType 3 path: judged by the arrival station. An unsupported station shows a
                // modal alert here, whereas the other path uses an error toast.
                if (!flightInfo.getArriveStation().isSupported()) {
                    LoadingDialog.dismiss();
                    AlertDialog.show(FlightInfoInputActivity.this,
                            ResourceHelper.getString(FlightInfoInputActivity.this, R.string.flightinfo_toast_not_support_wanliu),
                            ResourceHelper.getString(FlightInfoInputActivity.this, R.string.yc_flight_order_sure));
                } else {
                    // Status 2 is compared against the arrival time. More than 180 minutes
                    // (10,800,000 ms) ago is rejected. For example, arrival 2 hours ago gives
                    // 7,200,000 ms, which is accepted with TYPE_RESULT_IN_3HOUR. Accepted flights
                    // then still pass the cutoff check below.
                    if (flightInfo.getStatus() == 2) {
                        if (((System.currentTimeMillis() - flightInfo.getArriveStation().getTime()) > (1000 * 60 * 180))) {
                            ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_time_out);
                            LoadingDialog.dismiss();
                            return;
                        } else {
                            intent.putExtra(EXTRA_TYPE_RESULT, TYPE_RESULT_IN_3HOUR);
                            ToastHelper.showInfo(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_time_out_in_3hour);
                        }
                    }
                    // The result carries the flight and the chosen day index. The result type put
                    // earlier (default or in-3-hour) is kept.
                    if (flightInfo.getArriveStation().getTime() > calendar.getTimeInMillis()) {
                        ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_time_too_late);
                        LoadingDialog.dismiss();
                    } else {
                        LoadingDialog.dismiss();
                        intent.putExtra(EXTRA_FLIGHT_INFO, flightInfo);
                        intent.putExtra(EXTRA_FLIGHT_TIME_INDEX, timeIndex);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            } else {
                if (!flightInfo.getDepartStation().isSupported()) {
                    ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_not_support_wanliu);
                    LoadingDialog.dismiss();
                } else {
                    // Other flight types accept only status 0 and compare the departure station
                    // time against the same three-day cutoff.
                    if (flightInfo.getStatus() != 0) {
                        ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_already_fly_time_out);
                        LoadingDialog.dismiss();
                    } else {
                        if (flightInfo.getDepartStation().getTime() > calendar.getTimeInMillis()) {
                            ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.flightinfo_toast_time_too_late);
                            LoadingDialog.dismiss();
                        } else {
                            LoadingDialog.dismiss();
                            intent.putExtra(EXTRA_FLIGHT_INFO, flightInfo);
                            intent.putExtra(EXTRA_FLIGHT_TIME_INDEX, timeIndex);
                            intent.putExtra(EXTRA_TYPE_RESULT, TYPE_RESULT_DEFAULT);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the lookup and routes the response. Network failures, empty lists and nonzero errno
     * all go to showQueryError. timeMillis is final so the callback can store it in history.
     */
    private void queryFlights(String flightNumber, String flightDate, final long timeMillis) {
        AppInfoUtil.hideSoftInput(FlightInfoInputActivity.this, flightNumberInput);
        LoadingDialog.show(FlightInfoInputActivity.this, getString(R.string.loading_txt), false, null);
        AirportApi.getFlightList(flightType, flightNumber, flightDate, new ResponseListener<FlightInfoList>() {
            @Override
            public void onFinish(FlightInfoList response) {
                super.onFinish(response);
                if (response == null) {
                    showQueryError(getString(R.string.flightinfo_toast_no_flight_info));
                } else {
                    if (response.errno == 0) {
                        // The first returned flight's number is saved to history, uppercased and
                        // with the queried day. This happens before any validation, so even
                        // flights later rejected by handleFlightSelected are remembered.
                        if (response.getFlightList() != null && response.getFlightList().size() > 0) {
                            FlightHistoryInfo flightHistoryInfo = new FlightHistoryInfo();
                            flightHistoryInfo.setNumber(response.getFlightList().get(0).getFlightNumber().toUpperCase());
                            flightHistoryInfo.setFlightDate(timeMillis);
                            FlightNumberDao.insert(getBaseContext(), flightHistoryInfo, flightType);
                            //只有一班时直接本地处理
                            if (response.getFlightList().size() == 1) {
                                handleFlightSelected(response.getFlightList().get(0));
                            } else {
                                //有多班时，弹出选择航班
                                LoadingDialog.dismiss();
                                showFlightChoices(response);
                            }
                        } else {
                            showQueryError(getString(R.string.flightinfo_toast_no_flight_info));
                        }
                    } else {
                        showQueryError(response.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * When the device reports no network, a generic network tip replaces the given message, so
     * server text is shown only when connected.
     */
    private void showQueryError(String errorMeg) {
        LoadingDialog.dismiss();
        if (!AppInfoUtil.isNetworkAvailable()) {
            ToastHelper.showError(App.getInstance().getApplicationContext(), R.string.car_net_fail_tip);
        } else {
            ToastHelper.showErrorMessage(App.getInstance().getApplicationContext(), errorMeg);
        }
    }

    /**
     * Builds one label per flight in response order, as departure city, arrival city and a time
     * range. The popup index therefore maps straight back to getFlightList() in onChanged. A new
     * popup is created on each call, with the first entry preselected.
     */
    private void showFlightChoices(final FlightInfoList flightInfoList) {
        String[] options = new String[flightInfoList.getFlightList().size()];
        for (int i = 0; i < flightInfoList.getFlightList().size(); i++) {
            FlightInfo flightInfo = flightInfoList.getFlightList().get(i);
            options[i] = flightInfo.getDepartStation().getCityName() + "-" + flightInfo.getArriveStation().getCityName() + " " +
                    formatFlightTimeRange(flightInfo.getDepartStation().getTime(), flightInfo.getArriveStation().getTime());
        }
        ListPickerPopup picker = new ListPickerPopup(FlightInfoInputActivity.this, options, new PickerChangeListener() {
            @Override
            public void onChanged(int index, Object obj) {
                FlightInfo flightInfo = flightInfoList.getFlightList().get(index);
                if (flightInfo != null) {
                    handleFlightSelected(flightInfo);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        picker.setSelectedIndex(0);
        picker.setTitle(R.string.flightinfo_pop_title_station);
        picker.show(titleBar);
    }

    /**
     * Formats the departure time, then the arrival time in a form that depends on the gap between
     * them. Each part is formatted through DateUtils.
     */
    private String formatFlightTimeRange(long fromTime, long toTime) {
        Calendar fromCal = Calendar.getInstance();
        Calendar toCal = Calendar.getInstance();
        fromCal.setTimeInMillis(fromTime);
        toCal.setTimeInMillis(toTime);
        String result;
        result = DateUtils.formatTime(fromTime);
        // 判断年份
        int year1 = fromCal.get(Calendar.YEAR);
        int year2 = toCal.get(Calendar.YEAR);
        if (year1 == year2) {
            // 判断天数是否相隔少于2天，否则显示日期
            int day1 = fromCal.get(Calendar.DAY_OF_YEAR);
            int day2 = toCal.get(Calendar.DAY_OF_YEAR);
            // Day-of-year difference within one year. For example, day 100 to day 101 gives 1, so
            // the arrival shows as the tomorrow label plus its time. Zero or a negative difference
            // shows the time alone, and 2 or more uses formatDateTime.
            int offset = day2 - day1;
            String toTimeName = "";
            if (offset <= 1) {
                toTimeName = DateUtils.formatTime(toCal.getTimeInMillis());
                if (offset == 1) {
                    toTimeName = getString(R.string.flightinfo_pop_label_tomorrow) + toTimeName;
                }
            } else {
                toTimeName = DateUtils.formatDateTime(toTime);
            }
            result += " - " + toTimeName;
        } else {
            // Different calendar years skip the day comparison and always show the full
            // year-month-day hour-minute form.
            result += " - " + DateUtils.formatWithPattern(toTime, "yyyy-MM-dd HH:mm");
        }
        return result;
    }
}

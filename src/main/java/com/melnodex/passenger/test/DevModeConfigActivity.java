/*
 * Lets a developer pick a backend environment (release, debug, user-defined or QA) from a spinner,
 * shows the endpoints that choice implies, and stores it through DevModeSettings. It then ends the
 * process so the choice takes effect. onCreate binds the views, sets the title and fills the
 * spinner from the saved ordinal before attaching listeners. onItemSelected keeps
 * selectedEnvironment in step with the spinner and swaps between read-only labels and input
 * fields. saveConfig writes whatever selectedEnvironment and the inputs hold. A background task
 * fills the version label.
 */
package com.melnodex.passenger.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.didi.sdk.push.tencent.config.TPushConfig;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DevModeConfigActivity extends YCarBaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * These ordinals double as spinner positions: the adapter is filled from getMeanings in
     * values() order, so the item at position i is the constant with ordinal i.
     */
    private final static int releaseOrdinal = DevModeUtil.DevEnvironment.RELEASE.ordinal();

    private final static int debugOrdinal = DevModeUtil.DevEnvironment.DEBUG.ordinal();

    private final static int userDefineOrdinal = DevModeUtil.DevEnvironment.USER_DEFINE.ordinal();

    private final static int qaOrdinal = DevModeUtil.DevEnvironment.QA.ordinal();

    private CommonTitleBar titleBar;

    private TextView sdkVersionText;

    private Spinner envSpinner;

    private TextView passportText;

    private TextView pushText;

    private TextView pushFileText;

    private TextView commonApiText;

    private TextView apiText;

    private TextView h5Text;

    private TextView versionInfoText;

    private Button saveButton;

    private CheckBox mockLocationCheck;

    private List<String> envMeanings;

    private ArrayAdapter<String> envAdapter;

    private EditText apiEdit;

    private EditText h5Edit;

    private EditText pushIpEdit;

    private EditText pushPortEdit;

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when the activity is not
     * declared, is printed and swallowed, so the caller never sees a failure.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, DevModeConfigActivity.class);
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the chosen environment, which is not yet persisted. initSpinner first sets it from the
     * stored ordinal, each spinner selection replaces it, and saveConfig reads it.
     */
    private DevModeUtil.DevEnvironment selectedEnvironment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_devmode_config);

        // bindViews must run first, because every later step dereferences the view fields it
        // assigns.
        bindViews();
        initTitleBar();
        initSpinner();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Only the save button is routed here; the title bar's back arrow has its own listener
        // from initTitleBar.
        switch (v.getId()) {
            case R.id.car_save_btn:
                saveConfig();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An if chain is used because these ordinals come from method calls, so they are not
        // constant expressions and cannot serve as switch case labels.
        if (position == releaseOrdinal) {
            passportText.setText("passport:" + "https://epassport.ridehail.example/passport");
            pushText.setText("push:" + "gwp.ridehail-push.example:25269");
            pushFileText.setText("push_file:" + "imcache.ridehail.example:11116");
            commonApiText.setText("commonApi:" + "http://common.ridehail.example");
            // release环境下，把线上的接口地址与H5地址显示到面板上。
            apiText.setText("YCarApi:" + BaseRequest2.releaseApiUrl);
            apiText.setVisibility(View.VISIBLE);
            h5Text.setText("YCarH5:" + BaseRequest2.releaseWebUrl);
            h5Text.setVisibility(View.VISIBLE);
            apiEdit.setVisibility(View.GONE);
            h5Edit.setVisibility(View.GONE);
            pushIpEdit.setVisibility(View.GONE);
            pushPortEdit.setVisibility(View.GONE);

            mockLocationCheck.setVisibility(View.GONE);
            selectedEnvironment = DevModeUtil.DevEnvironment.RELEASE;
        } else if (position == userDefineOrdinal) {
            passportText.setText("passport:" + "http://passport.qatest.ridehail-corp.example/passport");
            pushText.setText("push:" + TPushConfig.getPushIpTest() + ":" + TPushConfig.getPushPortTest());
            pushFileText.setText("push_file:" + TPushConfig.getPushFileIpTest() + ":" + TPushConfig.getPushFilePortTest());
            commonApiText.setText("commonApi:" + "http://common.rdtest.ridehail-corp.example/qa");
            // 如果是用户自定义模式，则显示输入框，由用户填写地址。
            apiText.setVisibility(View.GONE);
            h5Text.setVisibility(View.GONE);
            apiEdit.setVisibility(View.VISIBLE);
            h5Edit.setVisibility(View.VISIBLE);
            pushIpEdit.setVisibility(View.VISIBLE);
            pushPortEdit.setVisibility(View.VISIBLE);

            mockLocationCheck.setVisibility(View.VISIBLE);
            selectedEnvironment = DevModeUtil.DevEnvironment.USER_DEFINE;
        } else if (position == debugOrdinal) {
            passportText.setText("passport:" + "http://passport.qatest.ridehail-corp.example/passport");
            pushText.setText("push:" + TPushConfig.getPushIpTest() + ":" + TPushConfig.getPushPortTest());
            pushFileText.setText("push_file:" + TPushConfig.getPushFileIpTest() + ":" + TPushConfig.getPushFilePortTest());
            commonApiText.setText("commonApi:" + "http://common.rdtest.ridehail-corp.example/qa");
            // 如果是debug模式，打印出开发时使用的测试地址。
            apiText.setText("YCarApi:" + BaseRequest2.debugApiUrl);
            apiText.setVisibility(View.VISIBLE);
            h5Text.setText("YCarH5:" + BaseRequest2.debugWebUrl);
            h5Text.setVisibility(View.VISIBLE);
            apiEdit.setVisibility(View.GONE);
            h5Edit.setVisibility(View.GONE);
            pushIpEdit.setVisibility(View.GONE);
            pushPortEdit.setVisibility(View.GONE);

            mockLocationCheck.setVisibility(View.GONE);
            selectedEnvironment = DevModeUtil.DevEnvironment.DEBUG;
        } else if (position == qaOrdinal) {
            passportText.setText("passport:" + "http://passport.qatest.ridehail-corp.example/passport");
            // The QA push line shows DevModeUtil's fixed push host and port rather than
            // TPushConfig's test values, matching what applyQaMode configures.
            pushText.setText("push:" + DevModeUtil.pushTestIp + ":" + DevModeUtil.pushTestPort);
            pushFileText.setText("push_file:" + TPushConfig.getPushFileIpTest() + ":" + TPushConfig.getPushFilePortTest());
            commonApiText.setText("commonApi:" + "http://common.rdtest.ridehail-corp.example/qa");

            apiText.setText("YCarApi:" + BaseRequest2.qaApiUrl);
            apiText.setVisibility(View.VISIBLE);
            h5Text.setText("YCarH5:" + BaseRequest2.qaWebUrl);
            h5Text.setVisibility(View.VISIBLE);

            apiEdit.setVisibility(View.GONE);
            h5Edit.setVisibility(View.GONE);
            pushIpEdit.setVisibility(View.GONE);
            pushPortEdit.setVisibility(View.GONE);

            mockLocationCheck.setVisibility(View.GONE);
            selectedEnvironment = DevModeUtil.DevEnvironment.QA;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The casts assume the layout's view types; a missing ID gives null and fails later when the
     * field is used.
     */
    private void bindViews() {
        sdkVersionText = (TextView) findViewById(R.id.car_sdk_version);
        titleBar = (CommonTitleBar) findViewById(R.id.car_title_bar);
        envSpinner = (Spinner) findViewById(R.id.car_passport_spinner);
        passportText = (TextView) findViewById(R.id.car_pass_port_txt);
        pushText = (TextView) findViewById(R.id.car_push_port_txt);
        commonApiText = (TextView) findViewById(R.id.car_commonapi_txt);
        apiText = (TextView) findViewById(R.id.car_api_txt);
        h5Text = (TextView) findViewById(R.id.car_h5_txt);
        pushFileText = (TextView) findViewById(R.id.car_push_file_port_txt);
        saveButton = (Button) findViewById(R.id.car_save_btn);
        mockLocationCheck = (CheckBox) findViewById(R.id.checkbox);

        // 下面是用户自定义输入部分
        apiEdit = (EditText) findViewById(R.id.car_api_edit);
        h5Edit = (EditText) findViewById(R.id.car_h5_edit);
        pushIpEdit = (EditText) findViewById(R.id.car_push_ip_edit);
        pushPortEdit = (EditText) findViewById(R.id.car_push_port_edit);

        versionInfoText = (TextView) findViewById(R.id.car_version_info);
    }

    private void initTitleBar() {
        titleBar.setTitle("开发者选项");
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initSpinner() {
        // fromOrdinal maps any stored value outside 0 to 3 to USER_DEFINE, so an unknown ordinal
        // opens the screen in custom mode.
        selectedEnvironment = DevModeUtil.DevEnvironment.fromOrdinal(DevModeSettings
                .readEnvironmentOrdinal(this));
        envMeanings = DevModeUtil.DevEnvironment.getMeanings();
        envAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                envMeanings);

        sdkVersionText.setText("SDK版本：170");
        // The activity is passed as the task's single Context parameter; fetchVersion only checks
        // that it is non-null.
        new VersionInfoTask(versionInfoText).execute(new Context[]{this});
        envAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        envSpinner.setAdapter(envAdapter);
        // Moves the spinner to the saved environment so the screen opens on the current setting.
        envSpinner.setSelection(selectedEnvironment.ordinal());
        refreshEnvFields();
    }

    /**
     * Sets up the fields for the stored environment at startup. In custom mode it loads each saved
     * value into its input field and sets the checkbox; in any other mode it hides the inputs.
     */
    private void refreshEnvFields() {
        if (selectedEnvironment == DevModeUtil.DevEnvironment.USER_DEFINE) {
            // 如果是用户自定义模式，则显示输入框并填入已保存的地址。
            apiText.setVisibility(View.GONE);
            h5Text.setVisibility(View.GONE);
            apiEdit.setVisibility(View.VISIBLE);
            h5Edit.setVisibility(View.VISIBLE);
            pushIpEdit.setVisibility(View.VISIBLE);
            pushPortEdit.setVisibility(View.VISIBLE);

            mockLocationCheck.setVisibility(View.VISIBLE);

            apiEdit.setText(DevModeSettings.readApiUrl(this));
            h5Edit.setText(DevModeSettings.readH5Url(this));
            pushIpEdit.setText(DevModeSettings.readPushIp(this));
            pushPortEdit.setText(DevModeSettings.readPushPort(this));

            mockLocationCheck.setChecked(DevModeSettings.readMockLocation(this));
        } else {
            // 非自定义模式显示默认的接口地址与H5地址。
            apiText.setText("YCarApi:" + BaseRequest2.releaseApiUrl);
            h5Text.setText("YCarH5:" + BaseRequest2.releaseWebUrl);

            apiText.setVisibility(View.VISIBLE);
            h5Text.setVisibility(View.VISIBLE);
            apiEdit.setVisibility(View.GONE);
            h5Edit.setVisibility(View.GONE);
            pushIpEdit.setVisibility(View.GONE);
            pushPortEdit.setVisibility(View.GONE);

            mockLocationCheck.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        envSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Release, debug and QA all clear the custom settings and then save the ordinal. User-defined
     * first requires all four trimmed inputs to be non-empty. For example, an API field of "  "
     * trims to "", shows a toast and returns before anything is written, leaving the stored
     * environment unchanged.
     */
    private void saveConfig() {

        // DEBUG: clear the custom settings and save the environment
        if (selectedEnvironment == DevModeUtil.DevEnvironment.DEBUG) {
            DevModeSettings.clearCustomSettings(this);
            DevModeSettings.saveEnvironment(this, selectedEnvironment.ordinal());
        }
        // 如果切换到的是用户自定义模式，那么就保存输入框中的地址与勾选状态
        else if (selectedEnvironment == DevModeUtil.DevEnvironment.USER_DEFINE) {
            if (StringUtils.isEmpty(apiEdit.getText().toString().trim())
                    || StringUtils.isEmpty(h5Edit.getText().toString().trim())
                    || StringUtils.isEmpty(pushIpEdit.getText().toString().trim())
                    || StringUtils.isEmpty(pushPortEdit.getText().toString().trim())) {
                ToastHelper.showShort(this, "api连接 puship pushport必须填写");
                return;
            }

            DevModeSettings.saveApiUrl(this, apiEdit.getText().toString().trim());
            DevModeSettings.saveH5Url(this, h5Edit.getText().toString().trim());
            DevModeSettings.savePushIp(this, pushIpEdit.getText().toString().trim());
            DevModeSettings.savePushPort(this, pushPortEdit.getText().toString().trim());

            DevModeSettings.saveMockLocation(this, mockLocationCheck.isChecked());
            // The ordinal is written only after every custom value, so a saved user-defined mode
            // always comes with its addresses.
            DevModeSettings.saveEnvironment(this, selectedEnvironment.ordinal());
        } else if (selectedEnvironment == DevModeUtil.DevEnvironment.RELEASE) {
            DevModeSettings.clearCustomSettings(this);
            DevModeSettings.saveEnvironment(this, selectedEnvironment.ordinal());
        } else if (selectedEnvironment == DevModeUtil.DevEnvironment.QA) {
            DevModeSettings.clearCustomSettings(this);
            DevModeSettings.saveEnvironment(this, selectedEnvironment.ordinal());
        }

        // The application context is used because this activity finishes immediately after.
        ToastUtil.show(getApplication(), "保存成功，app将重启");
        finish();
        // 延迟结束进程，让app重启
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 10L);

    }

    /**
     * A raw AsyncTask that reads version information off the main thread. It holds the label only
     * through a WeakReference, so the task does not keep the activity's views reachable.
     */
    public class VersionInfoTask extends AsyncTask {

        private WeakReference<View> viewRef;

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast succeeds because execute was given a Context[] array, which the varargs
            // call passes through as params itself.
            return fetchVersion((Context[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            showVersion((String) object);
        }

        public VersionInfoTask(View view) {
            viewRef = new WeakReference<View>(view);
        }

        protected String fetchVersion(Context... params) {
            // params[0] is only null-checked; the version is always read using the enclosing
            // activity.
            if (params[0] != null) {
                return NetworkUtil.getVersionInfo(DevModeConfigActivity.this);
            } else {
                return "";
            }
        }

        protected void showVersion(String version) {
            View view = viewRef.get();
            // instanceof is false for a cleared reference, so a collected view is silently
            // skipped.
            if (view instanceof TextView) {
                ((TextView) view).setText(version);
            }
        }
    }


}

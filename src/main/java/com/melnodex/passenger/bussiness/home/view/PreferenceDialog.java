/*
 * Shows a preference sheet for a ride order, anchored to the bottom of the screen, with two
 * toggles gated by remote config switches and a passenger row that opens a passenger editor.
 * setupLayout builds the views and binds listeners, then loads the toggle states from
 * PreferenceHelper and the passenger from the shared order in OrderStore. Each toggle change is
 * written straight to preferences. A passenger picked in the editor updates the label and the
 * shared order at once. Dismissing reports the passenger and both toggle states to the callback,
 * then plays a slide-out animation and closes the window only when that animation ends.
 */
package com.melnodex.passenger.bussiness.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.config.ConfigFactory;
import com.melnodex.passenger.bussiness.common.config.impl.ChooseDriverSwitchConfig;
import com.melnodex.passenger.bussiness.common.config.impl.NewPolicyDriverSwitchConfig;
import com.melnodex.passenger.bussiness.order.common.PassengerListenerRegistry;
import com.melnodex.passenger.bussiness.order.common.YCarPassengersActivity;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.StringUtil;
import com.melnodex.passenger.ui.dialog.BaseDialog;

public class PreferenceDialog extends BaseDialog {
    private View rootGroup;

    private View chooseDriverGroup;
    private View newPolicyGroup;
    private TextView nameText;
    private TextView phoneText;

    /**
     * Passenger reported on dismiss. It is filled from the shared order in show() and replaced
     * whenever the editor returns a passenger.
     */
    private PassengerInfo passengerInfo;
    private PreferenceCallback callback;
    private ToggleButton chooseDriverToggle;
    private ToggleButton newPolicyToggle;

    private View.OnClickListener chooseDriverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //主动选事件
        }
    };
    private View.OnClickListener newPolicyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //新策略
        }
    };
    private View.OnClickListener passengerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the editor with an empty passenger under code 1 and registers a listener under
            // the same code. The returned passenger replaces the field, the label and the order's
            // departure passenger right away, without waiting for the save button.
            YCarPassengersActivity.startEdit(getContext(), 1, new PassengerInfo());
            PassengerListenerRegistry.getInstance().register(1, new PassengerListenerRegistry.PassengerInfoListener() {
                @Override
                public void onPassengerInfo(PassengerInfo info) {
                    passengerInfo = info;
                    showPassengerName(info);
                    OrderStore.getOrder().departurePassengerInfo = info;
                }
            });
        }
    };
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dismiss() reports to the callback, so a save produces one onPreferenceSaved call.
            dismiss();
        }
    };
    /**
     * Non-null from the start of the exit animation until its end, which lets dismiss() tell that
     * a close is already under way.
     */
    Animation exitAnimation = null;

    @Override
    public BaseDialog setupLayout() {
        return setupView();
    }

    public interface PreferenceCallback {
        void onPreferenceSaved(PassengerInfo passengerInfo, boolean isCarChecked, boolean isPolicyChecked);
    }

    public void setCallback(PreferenceCallback callback) {
        this.callback = callback;
    }

    public PreferenceDialog(Context context, int theme) {
        super(context, theme);
    }

    public PreferenceDialog(Context context) {
        super(context, R.style.HomePeferenceVIew);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void show() {
        super.show();
        // Read after super.show() so each showing starts from the order's current passenger rather
        // than a value left in the field from an earlier showing.
        passengerInfo = OrderStore.getOrder().departurePassengerInfo;
        // Slides the sheet in; the matching slide-out runs in animateDismiss.
        rootGroup.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.ycar_formorder_bottom_in));
    }

    public PreferenceDialog setupView() {
        setContentView(R.layout.ycar_home_preference_view);
        bindViews();
        initState();
        return this;
    }

    private void bindViews() {
        rootGroup = findViewById(R.id.groupRoot);
        // Touching outside cancels the dialog, and Android's cancel goes through dismiss(), so
        // this path also reports to the callback and animates out.
        setCanceledOnTouchOutside(true);
        chooseDriverGroup = findViewById(R.id.groupchoosedriver);
        newPolicyGroup = findViewById(R.id.groupnewpolicydriver);
        nameText = (TextView) findViewById(R.id.txtpasgername);
        phoneText = (TextView) findViewById(R.id.txtpasgerphone);
        chooseDriverToggle = (ToggleButton) findViewById(R.id.imagview_choosedriver);
        newPolicyToggle = (ToggleButton) findViewById(R.id.imagview_newpolicy);
        chooseDriverGroup.setOnClickListener(chooseDriverClickListener);
        newPolicyGroup.setOnClickListener(newPolicyClickListener);
        findViewById(R.id.groupPasger).setOnClickListener(passengerClickListener);
        findViewById(R.id.buttonSave).setOnClickListener(saveClickListener);
        // These listeners are attached before initState runs, so the stored values applied there
        // pass through them too.
        chooseDriverToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveChooseDriverState();
            }
        });
        newPolicyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveNewPolicyState();
            }
        });
    }

    private void initState() {

        initDriverOption();
        initNewPolicyOption();
        showPassengerName(OrderStore.getOrder().departurePassengerInfo);
    }

    private void initDriverOption() {
        ChooseDriverSwitchConfig config = (ChooseDriverSwitchConfig) ConfigFactory.createConfig(ChooseDriverSwitchConfig.class);
        // When the remote switch is off, the whole row is hidden and the toggle keeps its layout
        // default, which is still the value dismiss() reports.
        if (config.isEnabled()) {
            chooseDriverGroup.setVisibility(View.VISIBLE);
            // setChecked fires the change listener only when the stored value differs from the
            // layout's, and in that case the same value is written back to preferences.
            setChooseDriverChecked(PreferenceHelper.getInstance().isChooseDriverEnabled());
            // Without local control the toggle is shown read-only: it is disabled and the row
            // loses its click listener.
            if (!config.isLocalControlEnabled()) {
                chooseDriverToggle.setEnabled(false);
                chooseDriverGroup.setOnClickListener(null);
            }
        } else {
            chooseDriverGroup.setVisibility(View.GONE);
        }
    }

    private void initNewPolicyOption() {
        NewPolicyDriverSwitchConfig config = (NewPolicyDriverSwitchConfig) ConfigFactory.createConfig(NewPolicyDriverSwitchConfig.class);
        if (config.isEnabled()) {
            newPolicyGroup.setVisibility(View.VISIBLE);
            setNewPolicyChecked(PreferenceHelper.getInstance().isNewPolicyEnabled());
            // Same read-only handling as the choose-driver row.
            if (!config.isLocalControlEnabled()) {
                newPolicyToggle.setEnabled(false);
                newPolicyGroup.setOnClickListener(null);
            }
        } else {
            newPolicyGroup.setVisibility(View.GONE);
        }
    }

    private void setChooseDriverChecked(boolean checked) {
        chooseDriverToggle.setChecked(checked);
    }

    private void setNewPolicyChecked(boolean checked) {
        newPolicyToggle.setChecked(checked);
    }

    private void saveChooseDriverState() {
        // Written on every toggle change, independent of the save button.
        PreferenceHelper.getInstance().putBoolean("home_peference_choosedriver", Boolean.valueOf(chooseDriverToggle.isChecked()));
    }

    private void saveNewPolicyState() {
        PreferenceHelper.getInstance().putBoolean("home_perference_newpolicy", Boolean.valueOf(newPolicyToggle.isChecked()));
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss() call before the animation, so the callback sees the toggles and
        // passenger as they are at close time. A second call during the exit animation reports
        // again but does not restart the animation.
        if (callback != null) {
            callback.onPreferenceSaved(passengerInfo, chooseDriverToggle.isChecked(), newPolicyToggle.isChecked());
        }

        // Starts the exit only when none is pending, or when the pending one has not begun.
        if (null == exitAnimation || exitAnimation.hasStarted() == false) {
            animateDismiss();
        }
    }

    private void animateDismiss(){
        exitAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.ycar_formorder_bottom_out);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exitAnimation = null;
                // Calls the base dismiss directly, because this class's dismiss() would report and
                // animate again.
                PreferenceDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootGroup.startAnimation(exitAnimation);
    }

    public void showPassengerName(PassengerInfo info) {
        // The logged-in user's own phone gets the self label instead of a name.
        if (LoginFacade.getPhone().equals(info.getPhone())) {
            nameText.setText(App.getInstance().getString(R.string.peference_self) + App.getInstance().getString(R.string.peference_driver));
        } else {
            if (StringUtil.isEmpty(info.getName())) {
                // No name: label the passenger by the last four digits of the phone
                String phone = info.getPhone();
                // For example, a phone ending in 5678 shows 5678 followed by the driver suffix
                // string; the phone needs at least four characters here.
                phone = phone.substring(phone.length() - 4);
                nameText.setText(phone + App.getInstance().getString(R.string.peference_driver));
            } else {
                nameText.setText(info.getName() + App.getInstance().getString(R.string.peference_driver));
            }
        }

        // The phone line is shown in full in every branch.
        phoneText.setText(info.getPhone());
    }

    @Override
    protected void setCenterGravity() {
        final Window win = getWindow();
        // Full width, content height and pinned to the bottom, which matches the slide-in and
        // slide-out animations.
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    }


}

/*
 * Runs the waiting screen for a VIP order, where drivers who accept the order collect in a list
 * until the passenger picks one or cancels. Views are found in onCreateView and the adapter is
 * built in onViewCreated, so update() needs both to have run. update() is the main entry: it reads
 * an int command code from the Bundle it receives and updates the list, counters or dialogs. The
 * drivers list, selectedDriver and the driverAccepted flag are shared between these handlers, the
 * adapter callback and the dialog listeners. Choices made by the passenger go out as Message
 * objects sent to messageHandler.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.basecls.OrderBottomBar;
import com.base.log.Logger;
import com.common.android.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.VipDriver;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;
import com.melnodex.passenger.data.parsers.VIPDriverAcceptedParser;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.adapter.DriverListAdapter;
import com.melnodex.passenger.ui.adapter.DriverSelectListener;
import com.melnodex.passenger.ui.dialog.ConfirmDialogFragment;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.views.NemesisView;
import com.melnodex.passenger.ui.views.ViewWatingHintProgress;
import com.melnodex.passenger.util.FragmentHelper;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Registered as the bottom bar's click target, as the adapter's driver-select callback and as the
 * list's item-click listener; the item-click handler does nothing.
 */
public class FragmentVIPWaiting extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DriverSelectListener {
	public FragmentVIPWaiting() {
	}
	private ViewWatingHintProgress hintProgress;
	OrderDetailModel orderInfo;
	long orderId;
	private DriverListAdapter driverAdapter;
	private ListView driverList;
	private TextView hintText;
	private TextView countText;
	private NemesisView nemesisView;
	private ConfirmDialogFragment noDriverDialog;//没有司机
	private ConfirmDialogFragment cancelDialog;//取消订单
	/**
	 * Set to true when a command 2103 adds a driver and reset to false by command 2003; while
	 * true, command 2103's sibling 2108 is ignored.
	 */
	private boolean driverAccepted = false;
	private ConfirmDialogFragment confirmDialog;
	/**
	 * The same list instance is handed to every adapter this fragment builds, so adding to it and
	 * calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<VipDriver> drivers = new ArrayList<VipDriver>();
	public static final String TAG = FragmentVIPWaiting.class.getSimpleName();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		Logger.d(TAG, "onVIPWaitingCreateView");
		final View root = super.onCreateView(inflater, container, savedInstanceState);

		// Attached straight into the base container (attachToRoot true), so the method returns the
		// base root rather than this inflated view.
		final View v = inflater.inflate(2130903165, getContainer(), true);
		setTitleRes(R.color.vipw_bar);

		this.hintProgress = ((ViewWatingHintProgress) v.findViewById(R.id.wht_progress));
		this.driverList = ((ListView) v.findViewById(R.id.lv_driverslist));
		this.hintText = ((TextView) v.findViewById(R.id.tv_hint));
		this.nemesisView = ((NemesisView) v.findViewById(R.id.ic_nemesis));
		// Looked up inside hintProgress, not the inflated root, so the count label belongs to the
		// progress widget.
		this.countText = ((TextView) this.hintProgress.findViewById(R.id.tv_count));

		final OrderBottomBar bottomBar = this.bottomBar;
		bottomBar.titleView.setText(2131099674);
		bottomBar.leftButton.setVisibility(View.GONE);
		bottomBar.rightButton.setVisibility(View.VISIBLE);
		bottomBar.rightButton.setText(2131099923);
		bottomBar.rightButton.setBackgroundColor(getResources().getColor(R.color.vipw_cancel_bg));
		// Clicks go to onClick, which only reacts when the clicked view's id is R.id.ml_button.
		bottomBar.rightButton.setOnClickListener(FragmentVIPWaiting.this);

		return root;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.driverList.setOnItemClickListener(this);
		this.countText.setText(0 + "位司机已接单");
		this.driverAdapter = new DriverListAdapter(this.activity);
		this.driverAdapter.setDrivers(this.drivers);
		this.driverAdapter.setDriverSelectListener(this);
		this.driverList.setAdapter(this.driverAdapter);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	}

	/**
	 * Picks one of four tip texts from two tests, orderInfo.status == 1 and whether the adapter
	 * holds any rows. For example, status 2 with three listed drivers gives the text on the
	 * else-if branch. It needs orderInfo, which only a successful command 2003 sets.
	 */
	private void showNoDriverDialog() {

		final Bundle bundle = new Bundle();

		if (FragmentVIPWaiting.this.orderInfo.status == 1) {
			if ((FragmentVIPWaiting.this.driverAdapter != null) && (FragmentVIPWaiting.this.driverAdapter.getCount() > 0)) {
				bundle.putString("title_tip", "没有合适的司机吗？换个车型试试吧");
			} else {
				bundle.putString("title_tip", "暂时还没有司机接单，换个车型试试吧");
			}
		} else if ((FragmentVIPWaiting.this.driverAdapter != null) && (FragmentVIPWaiting.this.driverAdapter.getCount() > 0)) {
			bundle.putString("title_tip", "没有合适的司机吗？重新下单试试吧");
		} else {
			bundle.putString("title_tip", "暂时还没有司机接单，重新下单试试吧");
		}
		FragmentVIPWaiting.this.noDriverDialog = ConfirmDialogFragment.newInstance(bundle);
		FragmentVIPWaiting.this.noDriverDialog.setListener(new NoDriverDialogListener(FragmentVIPWaiting.this));
		FragmentHelper.showDialog(FragmentVIPWaiting.this.getFragmentManager(), FragmentVIPWaiting.this.noDriverDialog, ConfirmDialogFragment.TAG);
	}

	/**
	 * Builds a fresh adapter over the emptied list instead of notifying the old one, and resets
	 * the counter to zero.
	 */
	private void refreshDriverList() {
		this.drivers.clear();
		this.countText.setText(0 + "位司机已接单");
		this.driverAdapter = new DriverListAdapter(this.activity);
		this.driverAdapter.setDrivers(this.drivers);
		this.driverAdapter.setDriverSelectListener(this);
		this.driverList.setAdapter(this.driverAdapter);
	}


	@Override
	public final void onCancelRequested() {
		this.bottomBar.rightButton.performClick();
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// data must be a Bundle; any other type makes this cast throw.
		final Bundle bundle = (Bundle) data;
		switch (bundle.getInt("key_command_type")) {
			case 2003:
				if (bundle.getInt("key_command_result") == 0) {
					this.orderInfo = ((OrderDetailModel) bundle.getSerializable("key_data"));
					this.orderId = bundle.getLong("key_order_id");
					final ArrayList<PriceEst> pi = this.orderInfo.priceEsts;
					if ((pi != null) && (pi.size() > 0)) {
						// Only the first price estimate is checked. When props is 1, its tip4 text
						// is shown with the nemesis view, and the counter text is replaced by a
						// fixed string.
						if (this.orderInfo.priceEsts.get(0).props == 1) {
							final String str = this.orderInfo.priceEsts.get(0).attrinfo.tip4;
							((View) this.hintText).setVisibility(View.VISIBLE);;
							this.nemesisView.setVisibility(View.VISIBLE);;
							this.hintText.setText(str);
							this.countText.setText(getString(2131100118));
						}else {
							this.hintText.setVisibility(View.GONE);
							this.nemesisView.setVisibility(View.GONE);
						}
					}
				}
				// Runs whatever the result code, so a failed 2003 also clears the accepted state.
				this.driverAccepted = false;
				break;
			case 2004:
				hideLoading();

				// Result 4 only stores the driver and shows a two-button confirm dialog; the
				// result-0 and result-1 checks below do not match it.
				if (bundle.getInt("key_command_result") == 4) {
					this.selectedDriver = (VipDriver) bundle.getSerializable("key_vip_driver");

					final Bundle bundleDialog = new Bundle();
					bundleDialog.putString("title_tip", getString(2131100109));
					bundleDialog.putString("title", "");
					bundleDialog.putString("button_ok", FragmentVIPWaiting.this.getString(2131099924));
					bundleDialog.putString("button_cancle", FragmentVIPWaiting.this.getString(2131099923));
					this.confirmDialog = ConfirmDialogFragment.newInstance(bundleDialog);
					this.confirmDialog.setListener(new ConfirmDriverListener(this));
					FragmentHelper.showDialog(this.getFragmentManager(), this.confirmDialog, ConfirmDialogFragment.TAG);
				}

				if (bundle.getInt("key_command_result") == 0) {
					refreshDriverList();
				} else if (bundle.getInt("key_command_result") == 1) {
					ToastUtil.show(this.activity, bundle.getString("key_error_desc"));
				}
				break;
			case 2009:
				hideLoading();
				if (bundle.getInt("key_command_result") == 0) {
					refreshDriverList();
					// After a successful selection, status 2 also sends a 2013 message, but only
					// if a handler is attached.
					if (this.orderInfo.status == 2) {
						final Message message = Message.obtain();
						message.what = 2013;
						if (this.messageHandler != null) {
							this.messageHandler.sendMessage(message);
						}
					}
				} else if (bundle.getInt("key_command_result") == 1) {
					ToastUtil.show(this.activity, bundle.getString("key_error_desc"));
				}
				break;
			case 2101:
				final int number = ((Bundle) data).getInt("key_data");

				this.hintProgress.setNumber(number);

				// The no-driver dialog needs both a zero count and an empty list. For example,
				// number 0 with two listed drivers only updates the progress widget.
				if ((number <= 0) && (this.drivers.size() == 0)) {

					showNoDriverDialog();
				}
				break;
			case 2103:
				this.driverAccepted = true;
				this.selectedDriver = ((VIPDriverAcceptedParser) bundle.getSerializable("key_data")).vipDriverInfo;
				VipDriver localVipDriverInfo2 = selectedDriver;
				// add the driver only if not already listed
				boolean isDriverInList = false;
				for (final VipDriver localDriverInfo : this.drivers) {
					// The driver is matched by id, not by object, so a repeated accept for the
					// same driver only refreshes the counter.
					if (localDriverInfo.getDriverId() == localVipDriverInfo2.getDriverId()) {
						isDriverInList = true;
						break;
					}
				}
				if (!isDriverInList) {
					this.drivers.add(this.selectedDriver);
				}

				// Called even when nothing was added, and the counter is then set from the list
				// size, for example "2" followed by the fixed suffix after two distinct drivers.
				this.driverAdapter.notifyDataSetChanged();
				int mDriverArrivedCount = this.drivers.size();
				this.countText.setText(mDriverArrivedCount + "位司机已接单");
				break;
			case 2104:
				this.hintProgress.setNumber(bundle.getInt("key_data"));
				// Unlike 2101, this shows the no-driver dialog whenever the count is zero or less,
				// even if drivers are listed.
				if (bundle.getInt("key_data") <= 0) {
					showNoDriverDialog();
				}
				break;
			case 2108:
				// Any open driver confirm dialog is closed first, a 2017 message is sent, and then
				// a one-button dialog is shown whose listener is given the parsed accept data.
				if (!this.driverAccepted) {
					final VIPDriverAcceptedParser driverAcceptedParser = (VIPDriverAcceptedParser) bundle.getSerializable("key_data");
					if ((this.confirmDialog != null) && (this.confirmDialog.isVisible())) {
						this.confirmDialog.dismiss();
					}
					Message msg = Message.obtain();
					msg.what = 2017;
					this.messageHandler.sendMessage(msg);
					final Bundle localBundle = new Bundle();
					localBundle.putString("title_tip", getString(2131099898));
					localBundle.putString("title", "");
					localBundle.putString("button_ok", getString(2131100110));
					ConfirmDialogFragment localConfirmDialogFragment = ConfirmDialogFragment.newInstance(localBundle);
					localConfirmDialogFragment.setListener(new AcceptedDriverListener(this, driverAcceptedParser));
					FragmentHelper.showDialog(getFragmentManager(), localConfirmDialogFragment, ConfirmDialogFragment.TAG);
				}
				break;
			default:
				break;
		}
	}



	@Override
	protected int[] barButtonIds() {
		// Ids that the base class treats as bar buttons; R.id.ml_button is the id onClick acts on.
		return new int[] {R.id.left_button, R.id.ml_button};
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.ml_button:
				final Bundle bundle = new Bundle();
				bundle.putString("title_tip", getString(2131099897));
				bundle.putString("button_ok", getString(2131099921));
				bundle.putString("button_cancle", getString(2131099923));
				bundle.putString("title", getString(2131100117));
				cancelDialog = ConfirmDialogFragment.newInstance(bundle);
				cancelDialog.setListener(new CancelOrderListener(this));
				// The dialog is shown only while the fragment has an activity; the listener is
				// attached either way.
				if (activity != null) {
					FragmentHelper.showDialog(getFragmentManager(), cancelDialog, ConfirmDialogFragment.TAG);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onDriverSelected(final int position) {
		dismissSheet();
		selectedDriver = drivers.get(position);
		final Message message = Message.obtain();
		message.what = 2009;
		message.obj = selectedDriver;
		this.messageHandler.sendMessage(message);
	}

	/**
	 * Written by command 2004 (result 4), by command 2103 and by onDriverSelected; the last writer
	 * wins.
	 */
	VipDriver selectedDriver = null;

}

/*
 * Dialog fragment that lets the user choose a trade from a list fetched through TradeListApi. Once
 * the view exists, it sets the title bar and reads the previously chosen list id from the
 * arguments, then starts the request. On success it fills the list with an adapter that pre-checks
 * the matching trade. A tap checks just that row, passes its list id and name to the listener and
 * closes the dialog. A failed request only shows a toast.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.drawer.api.TradeListApi;
import com.melnodex.passenger.bussiness.drawer.response.TradeListResponse;
import com.melnodex.passenger.ui.view.CommonTitleBar;

public class TradeListFragment extends PopDialogFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Argument key for the list id of the currently chosen trade, whose row is pre-checked.
	 */
	public static final String KEY_OLD_TRADE = "key_modify_trade_old";

	private CommonTitleBar titleBar;
	private ListView listView;
	private String oldTrade;
	private OnTradeSelectedListener listener;
	private FragmentManager fragmentManager = null;

	public void setOnTradeSelectedListener(OnTradeSelectedListener _listener) {
		listener = _listener;
	}

	public interface OnTradeSelectedListener {
		public void onTradeSelected(String listId, String name);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getActivity().getSupportFragmentManager();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When setupDialogWindow returns false no view is made, so onViewCreated and loadTrades do
		// not run.
		if (setupDialogWindow()) {
			return inflater.inflate(R.layout.f_normal_list, null);
		}
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		titleBar = (CommonTitleBar) view.findViewById(R.id.title_bar);
		loadTrades();
	}

	private void loadTrades() {
		titleBar.setTitle(ResourceHelper.getString(getActivity(), R.string.account_txt_trade_title));
		titleBar.setLeftBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// oldTrade is read before the request starts, so the success callback can use it to
		// pre-check the matching row.
		Bundle bundle = getArguments();
		if (bundle != null) {
			oldTrade = bundle.getString(KEY_OLD_TRADE);
		}

		final App app = App.getInstance();

		TradeListApi tradeListApi = new TradeListApi(app);

		tradeListApi.loadTradeList(new RpcCallback() {
			@Override
			public void onSuccess(Object sender, Object response) {
				onTradesLoaded(sender, (TradeListResponse) response);
			}

			public void onTradesLoaded(Object sender, TradeListResponse tradelistrRes) {
				// The reply can arrive after the fragment is detached. It is then dropped, so no
				// view or Activity is touched.
				if(isAdded() && getActivity() != null) {
					final TradeAdapter adapter = new TradeAdapter(tradelistrRes, oldTrade);
					listView.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure(Object sender, Throwable error) {
				if(isAdded() && getActivity() != null) {
					ToastUtil
							.show(getActivity(), R.string.modify_fail);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks only the clicked row and clears all others, so after a click exactly one trade is
		// checked.
		TradeAdapter adapter = (TradeAdapter) parent.getAdapter();
		if (null != adapter) {
			int count = adapter.getCount();
			for (int idx = 0; idx < count; idx++) {
				TradeListResponse.Trade trade = adapter.getTrade(idx);
				if (idx != position) {
					trade.setChecked(false);
				} else {
					trade.setChecked(true);
				}
			}
			adapter.notifyDataSetChanged();

			// Without a listener the new check is only shown, and the dialog stays open.
			if (listener != null) {
				listener.onTradeSelected(adapter.getTrade(position).getListId(),
										 adapter.getTrade(position).getName());
				dismiss();
			}
		}
	}

	private class TradeAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {				
			return getTrade(position);
		}

		private class ViewHolder {
			private CheckedTextView nameView;
		}

		private TradeListResponse trades;

		/**
		 * Checks every trade whose list id equals the old id, skipping null entries and null ids.
		 * For example, old id "7" checks the row with list id "7", and an empty old id checks
		 * nothing.
		 */
		public TradeAdapter(TradeListResponse _tradeList, String _oldTradeId) {
			trades = _tradeList;
			if (!TextUtils.isEmpty(_oldTradeId)) {
				for (TradeListResponse.Trade trade : trades.getListInfo()) {
					if (null != trade && null != trade.getListId()
							&& trade.getListId().equals(_oldTradeId)) {
						trade.setChecked(true);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return trades.getListInfo().size();
		}

		public TradeListResponse.Trade getTrade(int position) {
			return trades.getListInfo()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when none is given, and its
			// CheckedTextView is kept in a ViewHolder tag to skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.v_trade_itemview, null);
				holder = new ViewHolder();
				holder.nameView = (CheckedTextView) convertView
						.findViewById(R.id.business_name);
				convertView.setTag(holder);			
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TradeListResponse.Trade trade = getTrade(position);
			holder.nameView.setText(trade.getName());
			// Check state is set from the Trade every time, since a recycled view may still show
			// another row's state.
			holder.nameView.setChecked(trade.isChecked());
			return convertView;
		}
	}
  
}

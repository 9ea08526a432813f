/*
 * Adapter for the reservation list. Each item is a Hashtable of order fields, and getView binds
 * one item into a recycled row through a CardViewHolder, showing the date, addresses and tip.
 * Driver details come from orderInfoMap, which callers fill per order id with putOrderInfo; rows
 * without an entry keep placeholder labels and a non-clickable call button. currentItem is shared
 * state set in getView and read by ReserveCancelClickListener's constructor, and both click
 * listeners report through the listener given to setListener.
 */
package com.melnodex.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.entity.viewmodel.DriverInfoViewEntity;
import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.img.AsynImageView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 我的预约列表的数据适配器
 */
public final class MyReserveListAdapter extends BaseListAdapter<Hashtable> {

	private String logTag = "MyReserveListAdapter_Origin";

	/** 存放订单信息的Map */
	private Map<String, DriverInfoViewEntity> orderInfoMap = new HashMap<String, DriverInfoViewEntity>();
	
	public MyReserveListAdapter(List<Hashtable> listItems) {
		super(listItems);
	}
	
	/**
	 * 
	 * 根据预约的订单号，得到订单所属司机的信息
	 * @param orderId 预约的订单号
	 */
	public DriverInfoViewEntity getOrderInfo(String orderId) {
		return orderInfoMap.get(orderId);
	}

	/**
	 * 响应我的预约单的点击事件的监听器
	 */
	ReserveActionListener2 listener;
	public void setListener(ReserveActionListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * 
	 * 存订单信息
	 * @param orderId	预约的订单号
	 * @param driverInfoViewEntity	订单号所属司机的信息
	 */
	public void putOrderInfo(String orderId, DriverInfoViewEntity driverInfoViewEntity) {
		orderInfoMap.put(orderId,driverInfoViewEntity);	
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CardViewHolder holder;
		
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = InflaterUtils.inflate(R.layout.page_my_reserve_detail); 
			holder = new CardViewHolder(this);
			convertView.setTag(holder);

			//预约的时间，终点，起点，小费
			holder.primaryText = ((TextView) convertView
					.findViewById(R.id.text_time));
			holder.secondaryText = ((TextView) convertView
					.findViewById(R.id.text_endposition));
			holder.tertiaryText = ((TextView) convertView
					.findViewById(R.id.text_startposition));
			holder.quaternaryText = ((TextView) convertView.findViewById(R.id.text_tip));

			//预约单的功能按钮
			holder.firstButton = ((Button) convertView.findViewById(R.id.btnReserveDetail));
			
			//司机信息，相关按钮
			holder.imageView  = ((AsynImageView) convertView.findViewById(R.id.ivDriverAvatar));
			holder.secondButton  = ((Button) convertView.findViewById(R.id.btnCallPhone));
			
			holder.firstInfoText = ((TextView) convertView.findViewById(R.id.tvDriverName));
			holder.secondInfoText = ((TextView) convertView.findViewById(R.id.tvCarInfo));
			holder.thirdInfoText = ((TextView) convertView.findViewById(R.id.tvPlate));
			
			//取消预约单按钮，到时间时表状态
			holder.thirdButton = ((Button) convertView.findViewById(R.id.btnConfirm));
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}

		// 加载数据到布局
		currentItem = getItemAt(position);
		
		String s = "";
		// appoint_date codes 1, 2 and 3 become today, tomorrow and the day after; any other value
		// leaves s unset and the row shows as expired. A missing key throws NullPointerException
		// on toString.
		String date = currentItem.get("appoint_date").toString();
		if(date.equals("1"))
			s = "今天";
		else if(date.equals("2"))
			s = "明天";
		else if(date.equals("3"))
			s = "后天";

		if(s=="")
		{
			holder.primaryText.setText("过期");
		}
		else {
			//设置预约时间
			holder.primaryText.setText(s + currentItem.get("appoint_time"));
		}
		
		//设置预约终点
		holder.secondaryText.setText(currentItem.get("target_address").toString()+"");

		//设置预约起点
		holder.tertiaryText.setText(currentItem.get("order_address").toString()+"");
		
		//设置小费金额
		int order_tip;
		// The tip is parsed as a decimal and truncated toward zero, so "12.8" shows as "+12元".
		// Non-numeric text throws NumberFormatException.
		double f = Double.parseDouble(currentItem.get("order_tip").toString());
		order_tip = (int)f;
		holder.quaternaryText.setText("+"+order_tip+"元");

		// 默认的司机信息
		holder.imageView.setImageResource(R.drawable.avatar_driver);
		holder.firstInfoText.setText("姓名");
		holder.secondInfoText.setText("车辆信息");
		holder.thirdInfoText.setText("车牌号");
		holder.secondButton.setClickable(false);	
		
		final String orderId = currentItem.get("order_id").toString();
		
		// 得到订单对应的司机信息
		DriverInfoViewEntity orderInfo = orderInfoMap.get(currentItem.get("order_id").toString());
		
		// 查到订单对应的司机信息
		if(orderInfo != null) {
			//设置司机头像
			Logger.log(logTag, "postion:"+position+", orderid "+orderId+", "+(orderInfo.getAvatarUrl()));
			holder.imageView.setImageUrl(orderInfo.getAvatarUrl());
			
			//设置司机姓名、车辆信息、车牌号
			holder.firstInfoText.setText(orderInfo.getName());
			holder.secondInfoText.setText(orderInfo.getCarInfo());
			holder.thirdInfoText.setText(orderInfo.getPlate());
			holder.secondButton.setClickable(true);
			
			//设置点拨打电话按钮的监听器
			holder.secondButton.setOnClickListener(new ReserveDetailClickListener(this, orderInfo));
		}
		// This must come after currentItem is assigned above, because the listener copies the
		// order id from currentItem when it is constructed.
		holder.thirdButton.setOnClickListener(new ReserveCancelClickListener(this));
		
		return convertView;
	}
	
	/**
	 * 当前数据项
	 */
	Hashtable currentItem;
}

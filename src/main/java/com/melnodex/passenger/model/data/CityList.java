/*
 * Serializable city list with a version string that defaults to "0". Each city stores map codes,
 * nearby-city data, a sort key, an international flag, a centre location and a service bitmask.
 * isSupportTaxi and isSupportVipCar test bits of that mask, and getDisplayName chooses a name by
 * language type. clone returns a shallow copy.
 */
package com.melnodex.passenger.model.data;

import android.text.TextUtils;

import com.melnodex.passenger.ui.PayDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表数据类。
 */
public class CityList  implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version = "0";
	
	public ArrayList<CityInfo> citys;
	
	
	/**
	 * 城市信息。
	 */
	public static final class CityInfo implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;

		public int cityId;

		public String name;

		public String abbr;
		
		public String aroundCity;
		public String[] aroundCityCodeArray;//代码存放
		public String [] aroundCityNameArray;//名称存放
		
		/**
		 * 排序码。
		 */
		public int sort;
		
		/**
		 * 谷歌城市编码。
		 */
		public String gdCode;
		/**
		 * 百度城市编码。
		 */
		public String bdCode;
		
		public String sortLetters;//显示数据拼音的首字母

		public int international;//国际城市标志，0=当前是国内城市，1=当前是国际城市
		
		// 中心点位置
		public MyLocation centerLoc;
		
		public int supportService;//专车支持标识，当前用于标记出租车vip专车是否支持
		
		/**
		 * 判断是否支持出租车业务。
		 */
		public final boolean isSupportTaxi() {
			// Tests bit 0 of supportService: 3 (binary 11) supports both taxi and VIP car, while 2
			// supports only VIP car.
			return (supportService & 1) == 1;
		}
		
		/**
		 * 判断是否支持专车业务。
		 */
		public final boolean isSupportVipCar() {
			// Tests bit 1; masking with 2 ignores the other bits, so 6 still counts as supported.
			return (supportService & 2) == 2;
		}
		
				public String tradName;//繁体名字
				public String enName;//英文名字
				
				
				/**
				 * 获取显示的城市名字。
				 */
				public final String getDisplayName() {
					// Example: language type 2 with tradName empty returns name.
					switch(PayDialogFragment.getLanguageType()) {
					case 1:
						return name;
					case 2:
					case 3:
						return TextUtils.isEmpty(tradName) ? name : tradName;
					case 4:
						return TextUtils.isEmpty(enName) ? name : enName;
					default:
						return name;
					}
				}
				
		@Override
		public final Object clone() throws CloneNotSupportedException {
			// Object.clone copies fields shallowly, so the copy shares both aroundCity arrays and
			// centerLoc with the original.
			return super.clone();
		}
	}
}

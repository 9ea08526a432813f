/*
 * Fills a map from numeric command ids to the RespData class that each command's reply data is
 * parsed into. It is instantiated as VIPCMDConstant.MAP_RESP_MAP, so a caller can look up a
 * command id and pass the class to a parser such as VipJsonParser.fromJson or
 * VipReqRespWrapper.parseJsonData.
 */
package com.melnodex.entity.vip;

import java.util.HashMap;

import vip.data.PAirPorts;
import vip.data.PBaiduLoc;
import vip.data.PCancelOrder;
import vip.data.PCheckOrder;
import vip.data.PConfig;
import vip.data.PConfigNew;
import vip.data.PDepositAmount;
import vip.data.PEstFee;
import vip.data.PFinishOrders;
import vip.data.PForePrice;
import vip.data.PGetBalance;
import vip.data.PGetFinishOrderInfo;
import vip.data.PInvoice;
import vip.data.PInvoiceAmountSearch;
import vip.data.PInvoiceList;
import vip.data.POrderCar;
import vip.data.POrderEvaluation;
import vip.data.POrderRealtime;
import vip.data.PPlaceOrder;
import vip.data.PQueryOrder;
import vip.data.PShowCars;
import vip.data.PTodoOrders;

final class ResponseClassMap extends HashMap<Integer, Class<?>> {
    /**
     * Puts 23 entries. Because this is a HashMap, a second put with the same id would replace the
     * first. An id without an entry, such as CMD_ID_ESTFEE_COUPON, looks up as null.
     */
    ResponseClassMap() {
        put(VIPCMDConstant.CMD_ID_GET_AROND_DRIVER, PShowCars.RespData.class);// 获取司机定位
        put(VIPCMDConstant.CMD_ID_GET_BAIDU_LOC, PBaiduLoc.RespData.class);// 获取百度地图
        put(VIPCMDConstant.CMD_ID_GET_BALANCE, PGetBalance.RespData.class);// 获取账户余额
        put(VIPCMDConstant.CMD_ID_PLACE_ORDER, PPlaceOrder.RespData.class); // 预约下单
        put(VIPCMDConstant.CMD_ID_CANCLE_ORDER, PCancelOrder.RespData.class); // 取消订单
        put(VIPCMDConstant.CMD_ID_QUERY_ORDER, PQueryOrder.RespData.class); // 查询订单状态
        put(VIPCMDConstant.CMD_ID_ORDER_CAR, POrderCar.RespData.class); // 得到已接订单信息
        put(VIPCMDConstant.CMD_ID_ORDER_EVALUATION, POrderEvaluation.RespData.class); // 订单评价
        put(VIPCMDConstant.CMD_ID_CHECK_ORDER, PCheckOrder.RespData.class); // 检查订单状态
        put(VIPCMDConstant.CMD_ID_TODO_ORDER, PTodoOrders.RespData.class);
        put(VIPCMDConstant.CMD_ID_ORDER_REALTIME, POrderRealtime.RespData.class);
        put(VIPCMDConstant.CMD_ID_FINISH_ORDERS, PFinishOrders.RespData.class);

        // CMD_ID_FORE_MONEY and CMD_ID_COUPON_STATUS both map to PEstFee.RespData, so replies to
        // either command are parsed into the same data class.
        put(VIPCMDConstant.CMD_ID_FORE_MONEY, PEstFee.RespData.class);
        put(VIPCMDConstant.CMD_ID_FINISH_ORDER_DETAIL, PGetFinishOrderInfo.RespData.class);
        put(VIPCMDConstant.CMD_ID_GET_CONFIG, PConfig.RespData.class);
        put(VIPCMDConstant.CMD_ID_COUPON_STATUS, PEstFee.RespData.class);
        put(VIPCMDConstant.CMD_ID_CONFIG_NEW, PConfigNew.RespData.class);
        put(VIPCMDConstant.CMD_ID_FORE_PRICE, PForePrice.RespData.class);
        put(VIPCMDConstant.CMD_ID_AIRPORTS, PAirPorts.RespData.class);
        put(VIPCMDConstant.CMD_ID_INVOICE_RECORD, PInvoiceList.RespData.class);
        put(VIPCMDConstant.CMD_ID_INVOICE_AMOUNT, PInvoiceAmountSearch.RespData.class);
        put(VIPCMDConstant.CMD_ID_INVOICE, PInvoice.RespData.class);
        put(VIPCMDConstant.CMD_ID_DEPOSIT_AMOUNT, PDepositAmount.RespData.class);
    }


}

/*
 * Parses the passenger home-page JSON into cards, each with a CardAction that decides what tapping
 * the card does. Parsing runs top-down: the constructor reads the indexCards array, and each Card
 * reads its own keys and then reparses its action text. A CardAction may in turn build MyLocation
 * objects from start_loc and dest_loc, and a ReqInfo from cusReqConf. doAction turns a parsed
 * action into a BusEvent posted on the default EventBus, so what a card opens depends on the
 * subscribers to those event codes. Most keys are optional; only indexCards and action are
 * required.
 */
package com.melnodex.passenger.model.data;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.melnodex.passenger.model.BusEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客端首页数据实体
 */
public class CustomerIndex {

    public int IsHasTrip;
    public int IsHasActivity;

    public ArrayList<Card> indexCards;

    /**
     * getJSONArray throws JSONException when indexCards is missing or not an array, so the whole
     * index fails to parse. An empty array leaves indexCards null rather than an empty list, so
     * readers must null-check it.
     */
    public CustomerIndex(JSONObject object) throws JSONException {
        JSONArray cardsArray = object.getJSONArray("indexCards");
        if(cardsArray != null && cardsArray.length() > 0){
            indexCards = new ArrayList<Card>();
            for (int i=0; i<cardsArray.length(); i++){
                // Any card that fails to parse, for instance one without an action, throws out of
                // this loop and discards the cards already read.
                Card card = new Card(cardsArray.getJSONObject(i));
                indexCards.add(card);
            }
        }
    }

    /**
     * 首页卡片
     */
    public static class Card {
        public int id;// 卡片标识
        public int type;// 卡片类型
        public String big_image;// 大图资源
        public String small_image;// 缩略图资源
        public String icon;//广告文本前面的icon
        public String content;// 文本内容
        public CardAction action;
        /**
         * Comes from the card's cityId key, unlike CardAction.cityId, which is read from
         * start_city.
         */
        public int cityId;

        /**
         * Reads each display field with opt*, so a missing key gives 0 or the empty string; only
         * the action key can make it throw.
         */
        public Card(JSONObject object) throws JSONException{
            this.id = object.optInt("id");
            this.type = object.optInt("type");
            this.big_image = object.optString("big_image");
            this.small_image = object.optString("small_image");
            this.icon = object.optString("icon");
            this.content = object.optString("content");
            this.cityId = object.optInt("cityId");
            // action must hold JSON object text: getString throws when the key is missing, and the
            // JSONObject constructor throws when the text is not an object.
            this.action = new CardAction(new JSONObject(object.getString("action")));
            // Replaces any cardContent parsed from the action JSON with the card's own content, so
            // the action carries the text shown on the card; this must run after the action is
            // built.
            action.cardContent = content;
        }

    }

    /**
     * 首页卡片触发动作
     */
    public static class CardAction {
        /**
         * These are the only actionType values doAction reacts to; an action with any other type
         * posts nothing.
         */
        public static final int ACTION_TYPE_HTTP = 1;
        public static final int ACTION_TYPE_ACT = 2;

        // actionContent 中的数字到事件编号的映射
        public static final HashMap<Integer, Integer> sAction = new ActionCodeMap();

        public String activityId;
        public String desp;
        public String img;

        public String cardId;   // 卡片id
        public int actionType;  // 动作类型（scheme或者http）。
        public String actionContent; //动作内容，如果是Scheme，则是需要直接跳转的界面；如果是http，则是请求的链接。

        // 此卡片中文字描述，用于从广告页面回到首页时使用。
        public String cardContent;

        //***** 以下是乘客端预约单导入车单使用到的参数
        public String callback; //用于标识
        public int order_type;  //订单类型，实时，预约，接机，送机。
        public int cityId;      //start_city，用于定义预约的出发地和目的地是否是同一个城市时使用。
        public int ctrw;        //用于定义预约的出发地和目的地是否是同一个城市时使用，order页面是否可以修改出发地的城市。
        public MyLocation start_loc;//起点位置
        public int slrw; //是否可编辑出发城市

        public int destCityId;//用于定义预约的出发地和目的地是否是同一个城市时使用
        public MyLocation dest_loc;//目的地位置
        public int dlrw;
        public int dlctrw;

        public String flight_number; //航班号，导入接机单或送机单时携带
        public int fnrw; //航班号是否可编辑

        public String depart_code; //航班起飞机场代码
        public int dcrw; //起飞机场是否可编辑
        public String arrive_code; //落地机场代码，导入城际单时携带
        public int acrw; //落地机场是否可编辑

        public int time_usage; //用时（分钟），导入包车或代驾单时携带
        public int turw; //用时是否可编辑

        public long order_time; //下单日期（毫秒数）
        public int otrw; //下单日期时间是否可编辑
        public int otIsHid; //是否显示下单时间

        public int cusReqIsHid; //是否显示特殊要求
        public String title1;//下单页面选择城市: 如：设置出发地
        public String title2;//-下单页面选择城市：如：请选择目的地城市
        public String title3;//-下单页面选择客户是谁：如：您要为哪位客户下单？
        public String title4;//-下单页面填写客户信息：如：这位客户从哪里来？
        public String title5;//-下单页面时间或用时等：如：下单时间
        public String title6;//-下单页面特殊要求：如：特殊要求？
        public String priceUrl; //代驾单估价url

        /**
         * Only the boolean constructor sets this; the JSON constructor leaves it false.
         */
        public boolean isFromAdNoTitle;

        /**
         * 用户导入订单时进行提示的文字
         */
        public String tip1;
        public String tip2;
        public String tip3;

        /**
         * cusReqConf 的原始字符串，二次解析为 ReqInfo
         */
        public String cusReqConfString;
        public ReqInfo cusReqConf;

        public CardAction() {
        }

        /**
         * Copies every scalar key with opt*, so absent keys give 0, 0L or the empty string. Only
         * the nested start_loc, dest_loc and cusReqConf values can throw, when they are present
         * but not valid JSON object text.
         */
        public CardAction(JSONObject object) throws JSONException {
            this.cardId = object.optString("cardId");
            this.actionType = object.optInt("actionType");
            this.actionContent = object.optString("actionContent");
            this.cardContent = object.optString("cardContent");
            this.callback = object.optString("callback");
            this.order_type = object.optInt("order_type");
            // The JSON key is start_city; likewise dest_city below fills destCityId.
            this.cityId = object.optInt("start_city");
            this.ctrw = object.optInt("ctrw");
            // start_loc and dest_loc stay null when the key is missing or empty.
            if(!TextUtils.isEmpty(object.optString("start_loc"))){
                this.start_loc = new MyLocation(new JSONObject(object.optString("start_loc")));
            }
            this.slrw = object.optInt("slrw");
            this.destCityId = object.optInt("dest_city");
            if(!TextUtils.isEmpty(object.optString("dest_loc"))){
                this.dest_loc = new MyLocation(new JSONObject(object.optString("dest_loc")));
            }
            this.dlrw = object.optInt("dlrw");
            this.dlctrw = object.optInt("dlctrw");
            this.flight_number = object.optString("flight_number");
            this.fnrw = object.optInt("fnrw");
            this.depart_code = object.optString("depart_code");
            this.dcrw = object.optInt("dcrw");
            this.arrive_code = object.optString("arrive_code");
            this.acrw = object.optInt("acrw");
            this.time_usage = object.optInt("time_usage");
            this.turw = object.optInt("turw");
            this.order_time = object.optLong("order_time");
            this.otrw = object.optInt("otrw");
            this.otIsHid = object.optInt("otIsHid");
            this.cusReqIsHid = object.optInt("cusReqIsHid");
            title1 = object.optString("title1");
            title2 = object.optString("title2");
            title3 = object.optString("title3");
            title4 = object.optString("title4");
            title5 = object.optString("title5");
            title6 = object.optString("title6");
            priceUrl = object.optString("priceUrl");
            tip1 = object.optString("tip1");
            tip2 = object.optString("tip2");
            tip3 = object.optString("tip3");
            // Kept as raw text beside the parsed ReqInfo; when it is empty, cusReqConf stays null,
            // so callers must check it before use.
            cusReqConfString = object.optString("cusReqConf");
            if(!TextUtils.isEmpty(cusReqConfString)){
                cusReqConf = new ReqInfo(new JSONObject(cusReqConfString));
            }
        }

        /**
         * Sets only isFromAdNoTitle; every other field keeps its default of null, 0 or false.
         */
        public CardAction(boolean isFromAdNoTitle){
            this.isFromAdNoTitle = isFromAdNoTitle;
        }

        /**
         * Dispatches on actionType. HTTP with non-empty content posts event 10018 carrying this
         * action. ACT with all-digit content maps that number through sAction to the event code it
         * posts. Any other case, such as HTTP with empty content or ACT with "12a", posts nothing.
         */
        public void doAction(){
            if(actionType == ACTION_TYPE_HTTP && !TextUtils.isEmpty(actionContent)){   // http类型
                BusEvent event = new BusEvent(10018, this);
                EventBus.getDefault().post(event);
            }else if(actionType == ACTION_TYPE_ACT && !TextUtils.isEmpty(actionContent) && TextUtils.isDigitsOnly(actionContent)){
                // actionContent must fit in an int, or parseInt throws NumberFormatException; for
                // "3" the lookup uses key 3, and the mapped value becomes the BusEvent code.
                int action = sAction.get(Integer.parseInt(actionContent));
                BusEvent event = new BusEvent(action,this);
                EventBus.getDefault().post(event);
            }
        }
    }


    /**
     * Settings parsed from CardAction's cusReqConf text; every key is read with opt*, so missing
     * keys give 0 or the empty string and the constructor declares no JSONException.
     */
    public static class ReqInfo {
        public String title;
        public String tip;
        public int options;
        public String noteTip; //录音提示内容
        public String optsTitle;
        public String cusReqTitle;
        public int showHisCusReq; //是否展示历史备注，由 “showHisCusReq” 字段控制,其中1表示可以展示，0表示不需要展示

        public ReqInfo(JSONObject object){
            this.title = object.optString("title");
            this.tip = object.optString("tip");
            this.options = object.optInt("options");
            this.noteTip = object.optString("noteTip");
            this.optsTitle = object.optString("optsTitle");
            this.cusReqTitle = object.optString("cusReqTitle");
            this.showHisCusReq = object.optInt("showHisCusReq");
        }
    }

}

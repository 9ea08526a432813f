/*
 * Parses the pull-order-status reply into a list of competing drivers and the order's status and
 * timers. Each driverStatus entry becomes a YCarDriver carrying only its id and five state fields;
 * no other YCarDriver parsing is run. The "order" object supplies the status code that isMatched
 * compares, plus the two time values.
 */
package com.melnodex.passenger.bussiness.travelwaiting.model;

import com.didi.sdk.push.http.BaseObject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YCarStriveDriverList extends BaseObject {

    /**
     * parse appends to this list without clearing it, so parsing twice into one instance keeps the
     * earlier entries.
     */
    private List<YCarDriver> drivers = new LinkedList<YCarDriver>();

    /**匹配成功*/
    public final static String  STATUS_CODE_MATCHED = "2008";

    private int continu_time;
    private int remaining_time;

    private String status;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);

        JSONArray driverArr = obj.optJSONArray("driverStatus");
        if(driverArr != null){
            for(int i = 0; i < driverArr.length(); i++){
                JSONObject driverObj = driverArr.optJSONObject(i);
                YCarDriver driver = new YCarDriver();
                // Only these five fields are filled, so other driver fields keep their defaults,
                // such as distance 50.
                driver.did = driverObj.optString("driver_id");
                driver.driver_state = driverObj.optString("driver_state");
                driver.require_level = driverObj.optString("require_level");
                driver.price_level = driverObj.optInt("price_level");
                driver.pick_time = driverObj.optLong("pick_time");
                drivers.add(driver);
            }

        }
        JSONObject userStatus = obj.optJSONObject("order");
        // Without an "order" object, status stays null and both times stay 0.
        if(userStatus != null){
            status = userStatus.optString("order_status");
            continu_time = userStatus.optInt("continue_time");
            remaining_time = userStatus.optInt("remaining_time");
        }
    }

    public List<YCarDriver> getDrivers(){
        return drivers;
    }

	@Override
	public String toString() {
		return "YCarStriveDriverList{" +
				"drivers=" + drivers +
                "status=" + status +
                "continu_time=" + continu_time +
                "remaining_time=" + remaining_time +
				"} " + super.toString();
	}

    /**
     * The constant is on the left side, so a null status gives false instead of throwing.
     */
    public boolean isMatched(){
        return STATUS_CODE_MATCHED.equals(status);
    }

    public int getContinuTime() {
        return continu_time;
    }

    public int getRemaining_time() {
        return remaining_time;
    }
}

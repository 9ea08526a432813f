/*
 * Holds the outcome of a driver reassignment request parsed from JSON. On success it keeps the new
 * driver and car position; on failure it keeps the whole response text as the failure message. The
 * shared push message is not read from JSON and is set only through its setter.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class ScarChangeDriverResult extends BaseObject {

    private boolean reassignDriverSuccess = false;//重新分配司机是否成功

    private String reassignDriverFailMsg;//重新分配司机失败的信息

    private CarDriver carDriver;

    private CarPosition carPosition;

    private ScarCommonPushMsg scarCommonPushMsg;

    @Override
    protected void parse(JSONObject paramJSONObject)
    {
        super.parse(paramJSONObject);

        if (paramJSONObject != null){

            // Only is_success equal to 1 counts as success; a missing key or any other value goes
            // to the failure branch.
            reassignDriverSuccess = paramJSONObject.optInt("is_success")==1;

            if(reassignDriverSuccess){
                //司机信息和车的位置信息
                if (paramJSONObject.has("driver_info")) {
                    JSONObject driverInfoJson = paramJSONObject.optJSONObject("driver_info");
                    carDriver = new CarDriver();
                    carDriver.parse(driverInfoJson);
                }

                if (paramJSONObject.has("driver_pos")) {
                    JSONObject driverPosJson = paramJSONObject.optJSONObject("driver_pos");
                    carPosition = new CarPosition();
                    carPosition.parse(driverPosJson);
                }
            }else{
                // The failure message is the full response JSON text, not one field of it.
                reassignDriverFailMsg = paramJSONObject.toString();
            }
        }
    }

    public boolean isReassignDriverSuccess() {
        return reassignDriverSuccess;
    }

    public void setReassignDriverSuccess(boolean reassignDriverSuccess) {
        this.reassignDriverSuccess = reassignDriverSuccess;
    }

    public CarDriver getCarDriver() {
        return carDriver;
    }

    public void setCarDriver(CarDriver carDriver) {
        this.carDriver = carDriver;
    }

    public CarPosition getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(CarPosition carPosition) {
        this.carPosition = carPosition;
    }

    public ScarCommonPushMsg getScarCommonPushMsg() {
        return scarCommonPushMsg;
    }

    public void setScarCommonPushMsg(ScarCommonPushMsg scarCommonPushMsg) {
        this.scarCommonPushMsg = scarCommonPushMsg;
    }
}

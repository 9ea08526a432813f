/*
 * Adds nothing to BaseObject, so only the fields that the base class parses are available.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;

public class ModifyNickNameResponse extends BaseObject {

}

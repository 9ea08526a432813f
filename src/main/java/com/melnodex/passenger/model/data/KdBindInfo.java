/*
 * Carries the bind response as a single string field.
 */
package com.melnodex.passenger.model.data;

/**
 * 代驾 bind的返回信息
 */
public class KdBindInfo {

	public String bindInfo;
}

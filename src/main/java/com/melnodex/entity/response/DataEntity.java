/*
 * Holds five coupon-row strings with no parsing, trimming or checks. Each field stays null until
 * its setter runs, and each getter returns exactly what was last set, null included.
 */
package com.melnodex.entity.response;

/** One coupon row: value, name, expiry, number and state, in that order. */
public class DataEntity {
	private String primary;
	private String secondary;
	private String tertiary;
	private String quaternary;
	private String quinary;

	public String getPrimary() { return primary; }
	public void setPrimary(String primary) { this.primary = primary; }
	public String getSecondary() { return secondary; }
	public void setSecondary(String secondary) { this.secondary = secondary; }
	public String getTertiary() { return tertiary; }
	public void setTertiary(String tertiary) { this.tertiary = tertiary; }
	public String getQuaternary() { return quaternary; }
	public void setQuaternary(String quaternary) { this.quaternary = quaternary; }
	public void setQuinary(String quinary) { this.quinary = quinary; }
}

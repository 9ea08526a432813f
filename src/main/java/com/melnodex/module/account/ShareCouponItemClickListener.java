/*
 * Each tap stores the tapped row in selectedIndex, then FriendSelectAdapter.toggle updates
 * selectedContacts, the set the send button reads and refuses when it is empty.
 */
package com.melnodex.module.account;


/** A contact tapped: chosen or unchosen with all its numbers. */
final class ShareCouponItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final ShareCouponList activity;

	ShareCouponItemClickListener(ShareCouponList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
		activity.selectedIndex = position;
		FriendSelectAdapter.toggle(activity.adapter, activity.contactsWithPhones, activity.selectedContacts, position);
	}
}

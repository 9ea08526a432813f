package com.melnodex.entity.status;

/** Price information kept for the current order (AppState.priceInfo); cleared on logout. */
public class StorableCardEntity {
	/** 0 when the stored card is bound and usable. */
	public int resCode = -1;
}

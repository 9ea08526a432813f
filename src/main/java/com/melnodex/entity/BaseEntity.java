package com.melnodex.entity;

import java.io.Serializable;

/** Base of the v1 reply entities. */
public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Empty serializable class that holds only its serialVersionUID.
 */
package com.melnodex.entity.vip;

import java.io.Serializable;

public class VipJsonParser4List implements Serializable {

    private static final long serialVersionUID = 1018495941770466558L;
}

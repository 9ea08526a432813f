package com.didi.map.navigation;

/** Something whose contents may be frozen: checkMutable throws once they are. */
public interface MutabilityChecker {
	void checkMutable();
}

/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): the callback an
 * animation calls when it has ended.
 */
package com.tunasashimi.tuna;

public interface bl {
    void a();
}

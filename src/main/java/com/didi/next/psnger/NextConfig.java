/*
 * Holds one process-wide platform choice. initPlatForm must run before isECHO or isYCAR, because
 * both methods read mPlatForm without a null check and compare enum values.
 */
package com.didi.next.psnger;

public class NextConfig {
    private static PlatForm mPlatForm = null;

    public static void initPlatForm(PlatForm pf){
        mPlatForm = pf;
    }

    public static boolean isECHO(){
        return mPlatForm.value() == PlatForm.ECHO.value();
    }

    public static boolean isYCAR(){
        return mPlatForm.value() == PlatForm.YCAR.value();
    }

    public static enum PlatForm{
        ECHO(2),YCAR(3);

        PlatForm(int value){
            this.value = value;
        }
        public int value(){
            return value;
        }
        int value;
    }

}

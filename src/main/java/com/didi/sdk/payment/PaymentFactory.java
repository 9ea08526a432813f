/*
 * The only way to get a PaymentLauncher; each call returns a new PaymentLauncherImpl.
 */
package com.didi.sdk.payment;

/**
 * 工程入口。
 */
public class PaymentFactory {

    /**
     * 构造器
     * @return 返回一个PaymentLauncher
     */
    public static PaymentLauncher createLauncher() {
        return new PaymentLauncherImpl();
    }

    private PaymentFactory() {
        // Throws even if the private constructor is reached through reflection.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}

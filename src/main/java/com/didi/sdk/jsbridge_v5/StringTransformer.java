package com.didi.sdk.jsbridge_v5;

/**
 * 一个转换器 用于对String进行转换
 */
public interface StringTransformer {

    /**
     * 将传入的String进行转换
     * @param input 待转换的String
     * @return 转换后的String
     */
    String transform(String input);
}

package com.sytalor.paysdk;

/**
 * Each name gives its implementation's class: AliPay is platform.alipay.AliPayPlatform.
 */
public enum Platform {
    AliPay, WechatPay, UnionPay
}

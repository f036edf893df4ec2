package com.quaveren.quaveren.activity;

/**
 * 支付结果Activity的基类
 * 
 */
public abstract class AbstractPaymentResultActivity extends BaseActivity {

}

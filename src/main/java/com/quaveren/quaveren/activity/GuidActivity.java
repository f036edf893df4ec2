package com.quaveren.quaveren.activity;

/**
 * 欢迎引导页
 */
public class GuidActivity extends BaseActivity {
}

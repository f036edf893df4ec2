/*
 * Enumerates result kinds, each with an integer code and a Chinese label returned by toString.
 */
package com.quaveren.quaveren.model;

/**
 * @description 返回结果类型 例如 登陆结果错误 名称无效 权限不开放 等等
 */
public enum ResultType {
	Sucess(1), Error(-1), LoginError(-2), InvalidName(-3), AuthorityLimit(-4);

	private int code;

	ResultType(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	@Override
	public String toString() {
		String result;
		// toString switches on the code rather than the constant; each of the five codes has a
		// case, so the default label is reached only by a code outside them.
		switch (code) {
		case -1:
			result = "失败";
			break;
		case -2:
			result = "登录状态有误";
			break;
		case -3:
			result = "无效名称";
			break;
		case -4:
			result = "权限不开放";
			break;
		case 1:
			result = "成功";
			break;
		default:
			result = "异常";
			break;
		}
		return result;
	}
}

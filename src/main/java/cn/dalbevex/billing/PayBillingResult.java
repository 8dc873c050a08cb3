/*
 * Integer status codes for a payment result: success, failure or cancellation.
 */
package cn.dalbevex.billing;

public class PayBillingResult {
	/**
	 * 成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 失败
	 */
	public static final int FAILED = 2;
	/**
	 * 取消
	 */
	public static final int CANCELLED = 3;

}

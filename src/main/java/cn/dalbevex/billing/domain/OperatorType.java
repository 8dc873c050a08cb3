package cn.dalbevex.billing.domain;

/**
 * NONE covers an unreadable SIM operator or one not listed here.
 */
public enum OperatorType {
	UNICOM,// 联通
	CMCC,// 移动
	TELECOM,// 电信
	NONE;
}

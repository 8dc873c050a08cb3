package cn.dalbevex.billing.domain;

/**
 * Payment channels chosen by AssertCommentUtilt.getPayChannelType.
 */
public enum PayChannelType {
	/**
	 * 联通沃支付
	 */
	UNICOM_WSTORY,
	/**
	 * 移动MM
	 */
	CMCC_MM,
	/**
	 * 移动MM mp3铃声
	 */
	CMCC_CM,
	/**
	 * 电信egame
	 */
	TELECOM_EGAME, 
	IAPPPAY;
}

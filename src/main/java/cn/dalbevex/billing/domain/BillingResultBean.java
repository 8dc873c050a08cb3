/*
 * Serializable holder for one payment outcome: status, pay code, channel and action.
 */
package cn.dalbevex.billing.domain;

import java.io.Serializable;

public class BillingResultBean implements Serializable {

	public int status;

	public String payCode;

	public PayChannelType from;

	public String action;

}

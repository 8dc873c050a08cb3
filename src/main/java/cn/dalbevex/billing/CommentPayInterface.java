/*
 * Contract for starting a payment identified by a pay code string.
 */
package cn.dalbevex.billing;

public interface CommentPayInterface {
	public void pay(String paycode);
}

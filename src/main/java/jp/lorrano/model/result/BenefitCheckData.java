/*
 * Serializable holder for two nullable Boolean flags, reset and benefit, set and read through
 * plain accessors; both stay null until set.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

public class BenefitCheckData implements Serializable {

	private Boolean reset;
	
	private Boolean benefit;

	public Boolean getBenefit() {
		return benefit;
	}

	public Boolean getReset() {
		return reset;
	}

	public void setBenefit(Boolean benefit) {
		this.benefit = benefit;
	}

	public void setReset(Boolean reset) {
		this.reset = reset;
	}
	
}

/*
 * Immutable record of one incoming COM event: the dispatch member ID that Invoke received and the
 * raw address of its result VARIANT. toString shows only the member ID.
 */
package com.ralsaro.ie6.host;

import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;

public class IIEEventSinkEvent {
	private int dispIdMember;
	private int pVarResult;

	public IIEEventSinkEvent(int dispIdMember, int pVarResult) {
		this.dispIdMember = dispIdMember;
		this.pVarResult = pVarResult;
	}

	public int getDispIdMember() {
		return dispIdMember;
	}

	public int getPVarResult() {
		return pVarResult;
	}

	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance())
	    	.append("dispIdMember", dispIdMember).toString();
	}
}

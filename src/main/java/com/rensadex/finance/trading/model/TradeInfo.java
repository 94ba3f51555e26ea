package com.rensadex.finance.trading.model;

/**
 * The trading info record: the 13 fields of a "|" response, in order.
 */
public class TradeInfo {
	private String field0, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12;

	public void setField0(String field0) {
		this.field0 = field0;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public void setField6(String field6) {
		this.field6 = field6;
	}

	public void setField7(String field7) {
		this.field7 = field7;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	public void setField9(String field9) {
		this.field9 = field9;
	}

	public void setField10(String field10) {
		this.field10 = field10;
	}

	public void setField11(String field11) {
		this.field11 = field11;
	}

	public void setField12(String field12) {
		this.field12 = field12;
	}
}

/*
 * Holds one record's fields by position in a fixed array. The subclasses add no members, so they
 * differ only in their type and in how many positions get set.
 */
package com.rensadex.finance.trading.model;

/**
 * A record of a "|" response: its fields in order (RecordParser sets the ones of its type).
 */
public class TradeRecord {
	/**
	 * Sized for the longest record, 16 fields, so positions a record type does not use stay null.
	 * An index above 15 has no setter.
	 */
	private final String[] fields = new String[16];

	/**
	 * Each setter writes only its own position, and setters can run in any order or be skipped.
	 */
	public void setField0(String field0) {
		fields[0] = field0;
	}

	public void setField1(String field1) {
		fields[1] = field1;
	}

	public void setField2(String field2) {
		fields[2] = field2;
	}

	public void setField3(String field3) {
		fields[3] = field3;
	}

	public void setField4(String field4) {
		fields[4] = field4;
	}

	public void setField5(String field5) {
		fields[5] = field5;
	}

	public void setField6(String field6) {
		fields[6] = field6;
	}

	public void setField7(String field7) {
		fields[7] = field7;
	}

	public void setField8(String field8) {
		fields[8] = field8;
	}

	public void setField9(String field9) {
		fields[9] = field9;
	}

	public void setField10(String field10) {
		fields[10] = field10;
	}

	public void setField11(String field11) {
		fields[11] = field11;
	}

	public void setField12(String field12) {
		fields[12] = field12;
	}

	public void setField13(String field13) {
		fields[13] = field13;
	}

	public void setField14(String field14) {
		fields[14] = field14;
	}

	public void setField15(String field15) {
		fields[15] = field15;
	}
}

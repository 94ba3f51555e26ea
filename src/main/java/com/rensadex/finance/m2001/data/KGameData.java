/*
 * Extends KData with an integer game type and reports a bar's close as its price.
 */
package com.rensadex.finance.m2001.data;

import com.rensadex.finance.a1006.data.KData;

public class KGameData extends KData {
	private int kgameType;

	public int getKgameType() {
		return kgameType;
	}

	public void setKgameType(int kgameType) {
		this.kgameType = kgameType;
	}

	/**
	 * The bar's price: its close.
	 */
	public String getPrice() {
		return getClose();
	}

	@Override
	public String toString() {
		// Prints only the game type and leaves every inherited bar field out of the output.
		return "KGData [Kgame_type=" + kgameType + "]";
	}
}

package com.rensadex.finance.calendar;

import com.google.gson.annotations.SerializedName;

/**
 * 经济数据 - 各国数据
 * 
 */
public class CountryEconomicData {

	/**
	 * 国家
	 */
	@SerializedName("country")
	public String country;

	/**
	 * GDP
	 */
	@SerializedName("gdp_val")
	public String gdpValue;

	/**
	 * CPI
	 */
	@SerializedName("cpi_val")
	public String cpiValue;

	/**
	 * PPI
	 */
	@SerializedName("ppi_val")
	public String ppiValue;

	/**
	 * 失业率
	 */
	@SerializedName("une_val")
	public String unemploymentValue;

	/**
	 * 工业
	 */
	@SerializedName("ind_val")
	public String industrialValue;

	/**
	 * 零售
	 */
	@SerializedName("ret_val")
	public String retailValue;

	/**
	 * 贸易
	 */
	@SerializedName("tra_val")
	public String tradeValue;

	/**
	 * GDP发布时间
	 */
	@SerializedName("gdp_time")
	public String gdpTime;

	/**
	 * CPI发布时间
	 */
	@SerializedName("cpi_time")
	public String cpiTime;

	/**
	 * PPI发布时间
	 */
	@SerializedName("ppi_time")
	public String ppiTime;

	/**
	 * 失业率发布时间
	 */
	@SerializedName("une_time")
	public String unemploymentTime;

	/**
	 * 工业发布时间
	 */
	@SerializedName("ind_time")
	public String industrialTime;

	/**
	 * 零售发布时间
	 */
	@SerializedName("ret_time")
	public String retailTime;

	/**
	 * 贸易发布时间
	 */
	@SerializedName("tra_time")
	public String tradeTime;
}

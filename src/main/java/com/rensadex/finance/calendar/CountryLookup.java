/*
 * Maps lower-case country codes such as "usa" or "hong_kong" to Chinese display names and to
 * Android flag drawable IDs, and maps Chinese names back to those codes. The constructor fills all
 * three tables at once, so an instance is ready as soon as it is built, and the getters only hand
 * the tables out. A Chinese name can be turned into a code with the reverse table, and that code
 * then keys both forward tables. The two forward tables share the same code strings, so a code
 * added to one must be added to the other to keep name and flag lookups in step.
 */
package com.rensadex.finance.calendar;

import com.rensadex.finance.R;

import java.util.HashMap;

/**
 * 财经日历 - 国家数据
 * 
 */
public class CountryLookup {

	// key-国家英文名称 / code; value-国家中文名
	private HashMap<String, String> chineseNames;
	// key-国家英文名称 / code; value-国旗图片
	private HashMap<String, Integer> flagIds;
	// key-国家中文名; value-国家英文名 / code
	private HashMap<String, String> codesByChineseName;

	/**
	 * Builds three separate HashMaps for each instance, and every put below runs once here. Keys
	 * are compared exactly, so "USA" or "Hong Kong" would miss; callers must use the lower-case,
	 * underscore form used below.
	 */
	public CountryLookup() {
		chineseNames = new HashMap<String, String>();
		codesByChineseName = new HashMap<String, String>();
		flagIds = new HashMap<String, Integer>();

		// Codes are kept as written, including "indea", "danish", "french", "irish" and
		// "mexicanos". The flag table and the reverse table use these same strings, so renaming a
		// code here means renaming it in all three places.
		chineseNames.put("angola", "安哥拉");
		chineseNames.put("australia", "澳大利亚");
		chineseNames.put("austria", "奥地利");
		chineseNames.put("belgium", "比利时");
		chineseNames.put("brazil", "巴西");
		chineseNames.put("canada", "加拿大");
		chineseNames.put("chile", "智利");
		chineseNames.put("china", "中国");
		chineseNames.put("danish", "丹麦");
		// "european_union" and "euro_union" are two separate entries, each with its own name and
		// flag, so they must not be merged.
		chineseNames.put("european_union", "欧盟");
		chineseNames.put("euro_union", "欧元区");
		chineseNames.put("french", "法国");
		chineseNames.put("germany", "德国");
		chineseNames.put("greece", "希腊");
		chineseNames.put("hong_kong", "香港");
		chineseNames.put("indea", "印度");
		chineseNames.put("indonesia", "印尼");
		chineseNames.put("iran", "伊朗");
		chineseNames.put("iraq", "伊拉克");
		chineseNames.put("israel", "以色列");
		chineseNames.put("italy", "意大利");
		chineseNames.put("japan", "日本");
		// "korea_south" and "korea" are distinct keys with different names and flags, so a lookup
		// needs the exact one.
		chineseNames.put("korea_south", "韩国");
		chineseNames.put("korea", "朝鲜");
		chineseNames.put("kuwait", "科威特");
		chineseNames.put("libya", "利比亚");
		chineseNames.put("new_zealand", "新西兰");
		chineseNames.put("norway", "挪威");
		// Not every key is a country: "oecd" names an organisation and still has a flag and a
		// reverse entry.
		chineseNames.put("oecd", "经济合作与发展组织");
		chineseNames.put("portugal", "葡萄牙");
		chineseNames.put("russia", "俄罗斯");
		chineseNames.put("saudi_arabia", "沙特阿拉伯");
		chineseNames.put("singapore", "新加坡");
		chineseNames.put("south_africa", "南非");
		chineseNames.put("spain", "西班牙");
		chineseNames.put("sweden", "瑞典");
		chineseNames.put("switzerland", "瑞士");
		chineseNames.put("syria", "叙利亚");
		chineseNames.put("taiwan", "台湾");
		chineseNames.put("thailand", "泰国");
		chineseNames.put("irish", "爱尔兰");
		chineseNames.put("uk", "英国");
		chineseNames.put("ukraine", "乌克兰");
		chineseNames.put("usa", "美国");
		chineseNames.put("venezuela", "委内瑞拉");
		chineseNames.put("iceland", "冰岛");
		chineseNames.put("mexicanos", "墨西哥");
		chineseNames.put("vietnam", "越南");
		chineseNames.put("turkey", "土耳其");
		chineseNames.put("slovak", "斯洛伐克");
		chineseNames.put("peru", "秘鲁");
		chineseNames.put("zimbabwe", "津巴布韦");
		chineseNames.put("slovenia", "斯洛文尼亚");
		chineseNames.put("luxembourg", "卢森堡");
		chineseNames.put("finland", "芬兰");
		chineseNames.put("arab_emirates", "阿联酋");
		chineseNames.put("estonia", "爱沙尼亚");

		// Flag IDs are Android drawable resource ints. The keys repeat the name table's keys one
		// for one, so any code that has a Chinese name also has a flag.
		flagIds.put("angola", R.drawable.flag_angola);
		flagIds.put("australia", R.drawable.flag_australia);
		flagIds.put("austria", R.drawable.flag_austria);
		flagIds.put("belgium", R.drawable.flag_belgium);
		flagIds.put("brazil", R.drawable.flag_brazil);
		flagIds.put("canada", R.drawable.flag_canada);
		flagIds.put("chile", R.drawable.flag_chile);
		flagIds.put("china", R.drawable.flag_china);
		flagIds.put("danish", R.drawable.flag_danish);
		flagIds.put("european_union", R.drawable.flag_european_union);
		flagIds.put("euro_union", R.drawable.flag_euro_union);
		flagIds.put("french", R.drawable.flag_fance);
		flagIds.put("germany", R.drawable.flag_germany);
		flagIds.put("greece", R.drawable.flag_greece);
		flagIds.put("hong_kong", R.drawable.flag_hong_kong);
		flagIds.put("indea", R.drawable.flag_indea);
		flagIds.put("indonesia", R.drawable.flag_indonesia);
		flagIds.put("iran", R.drawable.flag_iran);
		flagIds.put("iraq", R.drawable.flag_iraq);
		flagIds.put("israel", R.drawable.flag_israel);
		flagIds.put("italy", R.drawable.flag_italy);
		flagIds.put("japan", R.drawable.flag_japan);
		flagIds.put("korea_south", R.drawable.flag_korea_south);
		flagIds.put("korea", R.drawable.flag_korea);
		flagIds.put("kuwait", R.drawable.flag_kuwait);
		flagIds.put("libya", R.drawable.flag_libya);
		flagIds.put("new_zealand", R.drawable.flag_new_zealand);
		flagIds.put("norway", R.drawable.flag_norwegian);
		flagIds.put("oecd", R.drawable.flag_oecd);
		flagIds.put("portugal", R.drawable.flag_portugal);
		flagIds.put("russia", R.drawable.flag_russia);
		flagIds.put("saudi_arabia", R.drawable.flag_saudi_arabia);
		flagIds.put("singapore", R.drawable.flag_singapore);
		flagIds.put("south_africa", R.drawable.flag_south_africa);
		flagIds.put("spain", R.drawable.flag_spain);
		flagIds.put("sweden", R.drawable.flag_sweden);
		flagIds.put("switzerland", R.drawable.flag_switzerland);
		flagIds.put("syria", R.drawable.flag_syria);
		flagIds.put("taiwan", R.drawable.flag_taiwan);
		flagIds.put("thailand", R.drawable.flag_thailand);
		flagIds.put("irish", R.drawable.flag_irish);
		flagIds.put("uk", R.drawable.flag_uk);
		flagIds.put("ukraine", R.drawable.flag_ukraine);
		flagIds.put("usa", R.drawable.flag_usa);
		flagIds.put("venezuela", R.drawable.flag_venezuela);
		flagIds.put("iceland", R.drawable.flag_iceland);
		flagIds.put("mexicanos", R.drawable.flag_mexicanos);
		flagIds.put("vietnam", R.drawable.flag_vietnam);
		flagIds.put("turkey", R.drawable.flag_turkey);
		flagIds.put("slovak", R.drawable.flag_slovak);
		flagIds.put("peru", R.drawable.flag_peru);
		flagIds.put("zimbabwe", R.drawable.flag_zimbabwe);
		flagIds.put("slovenia", R.drawable.flag_slovenia);
		flagIds.put("luxembourg", R.drawable.flag_luxembourg);
		flagIds.put("finland", R.drawable.flag_finland);
		flagIds.put("arab_emirates", R.drawable.flag_arab_emirates);
		flagIds.put("estonia", R.drawable.flag_estonia);

		// The reverse table is keyed by Chinese name. It holds extra aliases, so it is not a
		// strict inverse: both "澳大利亚" and "澳洲" give "australia", yet "australia" maps forward only
		// to "澳大利亚".
		codesByChineseName.put("安哥拉", "angola");
		codesByChineseName.put("澳大利亚", "australia");
		codesByChineseName.put("澳洲", "australia");
		codesByChineseName.put("奥地利", "austria");
		codesByChineseName.put("比利时", "belgium");
		codesByChineseName.put("巴西", "brazil");
		codesByChineseName.put("加拿大", "canada");
		codesByChineseName.put("智利", "chile");
		codesByChineseName.put("中国", "china");
		codesByChineseName.put("丹麦", "danish");
		codesByChineseName.put("欧盟", "european_union");
		codesByChineseName.put("欧元区", "euro_union");
		codesByChineseName.put("法国", "french");
		codesByChineseName.put("德国", "germany");
		codesByChineseName.put("希腊", "greece");
		codesByChineseName.put("香港", "hong_kong");
		codesByChineseName.put("印度", "indea");
		codesByChineseName.put("印尼", "indonesia");
		codesByChineseName.put("伊朗", "iran");
		codesByChineseName.put("伊拉克", "iraq");
		codesByChineseName.put("以色列", "israel");
		codesByChineseName.put("意大利", "italy");
		codesByChineseName.put("日本", "japan");
		codesByChineseName.put("韩国", "korea_south");
		codesByChineseName.put("朝鲜", "korea");
		codesByChineseName.put("科威特", "kuwait");
		codesByChineseName.put("利比亚", "libya");
		codesByChineseName.put("新西兰", "new_zealand");
		codesByChineseName.put("挪威", "norway");
		codesByChineseName.put("经济合作与发展组织", "oecd");
		// An English alias "OECD" sits alongside the Chinese name, so both resolve to the code
		// "oecd". Lookups are case-sensitive, so the lower-case "oecd" used as a key here would
		// return null.
		codesByChineseName.put("OECD", "oecd");
		codesByChineseName.put("葡萄牙", "portugal");
		codesByChineseName.put("俄罗斯", "russia");
		codesByChineseName.put("沙特阿拉伯", "saudi_arabia");
		codesByChineseName.put("新加坡", "singapore");
		codesByChineseName.put("南非", "south_africa");
		codesByChineseName.put("西班牙", "spain");
		codesByChineseName.put("瑞典", "sweden");
		codesByChineseName.put("瑞士", "switzerland");
		codesByChineseName.put("叙利亚", "syria");
		codesByChineseName.put("台湾", "taiwan");
		codesByChineseName.put("泰国", "thailand");
		codesByChineseName.put("爱尔兰", "irish");
		codesByChineseName.put("英国", "uk");
		codesByChineseName.put("乌克兰", "ukraine");
		codesByChineseName.put("美国", "usa");
		codesByChineseName.put("委内瑞拉", "venezuela");
		codesByChineseName.put("冰岛", "iceland");
		codesByChineseName.put("墨西哥", "mexicanos");
		codesByChineseName.put("越南", "vietnam");
		codesByChineseName.put("土耳其", "turkey");
		codesByChineseName.put("斯洛伐克", "slovak");
		codesByChineseName.put("秘鲁", "peru");
		codesByChineseName.put("津巴布韦", "zimbabwe");
		codesByChineseName.put("斯洛文尼亚", "slovenia");
		codesByChineseName.put("卢森堡", "luxembourg");
		codesByChineseName.put("芬兰", "finland");
		codesByChineseName.put("阿联酋", "arab_emirates");
		codesByChineseName.put("爱沙尼亚", "estonia");
	}

	/**
	 * Returns the internal map itself, not a copy, so a caller that puts or removes entries
	 * changes what every later lookup on this instance sees. get returns null for a code with no
	 * entry.
	 */
	public HashMap<String, String> getChineseNames() {
		return chineseNames;
	}

	/**
	 * This is the same live map that is stored in the field. get yields null for an unknown code,
	 * and unboxing that null Integer into an int throws NullPointerException, so check the result
	 * before using it.
	 */
	public HashMap<String, Integer> getFlagIds() {
		return flagIds;
	}

	/**
	 * This is the live reverse table. get returns null for a name with no entry, including a name
	 * that differs only in case or spacing.
	 */
	public HashMap<String, String> getCodesByChineseName() {
		return codesByChineseName;
	}
}

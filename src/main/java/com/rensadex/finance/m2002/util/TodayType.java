/*
 * Captures the generic type TempMap<USDToday> so Gson can build today responses.
 */
package com.rensadex.finance.m2002.util;

import com.rensadex.finance.m2002.data.TempMap;
import com.rensadex.finance.m2002.data.USDToday;
import com.google.gson.reflect.TypeToken;

class TodayType extends TypeToken<TempMap<USDToday>> {
				}

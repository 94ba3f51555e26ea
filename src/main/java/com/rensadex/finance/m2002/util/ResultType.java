/*
 * Captures the raw TempMap type for Gson to parse result responses.
 */
package com.rensadex.finance.m2002.util;

import com.rensadex.finance.m2002.data.TempMap;
import com.google.gson.reflect.TypeToken;

class ResultType extends TypeToken<TempMap>{
				
								}

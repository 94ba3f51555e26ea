/*
 * Subclasses Gson's TypeToken with TempMap as its captured type argument.
 */
package com.rensadex.finance.m2001.adapter;

import com.rensadex.finance.m2001.data.TempMap;
import com.google.gson.reflect.TypeToken;

class TempMapListAdapter extends TypeToken<TempMap> {

}

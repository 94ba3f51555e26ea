/*
 * Subclasses Gson's TypeToken so that its captured type argument is TempMap.
 */
package com.rensadex.finance.m2001.adapter;

import com.rensadex.finance.m2001.data.TempMap;
import com.google.gson.reflect.TypeToken;

class TempMapAdapter extends TypeToken<TempMap> {

}

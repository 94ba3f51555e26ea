/*
 * Captures the generic type TempMap<USDComment> so Gson can build comment responses.
 */
package com.rensadex.finance.m2002.util;

import com.rensadex.finance.m2002.data.TempMap;
import com.rensadex.finance.m2002.data.USDComment;
import com.google.gson.reflect.TypeToken;

class CommentListType extends TypeToken<TempMap<USDComment>> {
					}

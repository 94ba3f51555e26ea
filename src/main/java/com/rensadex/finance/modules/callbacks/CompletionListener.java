package com.rensadex.finance.modules.callbacks; public interface CompletionListener { void onSuccess(); void onFailure(); }

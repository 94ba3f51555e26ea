package com.rensadex.finance.trading.client;

/**
 * What a DialogClickHandler is bound to; DialogClickHandler uses nothing of it.
 */
class DialogHost {
}

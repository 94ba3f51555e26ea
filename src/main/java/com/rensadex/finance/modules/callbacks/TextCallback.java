package com.rensadex.finance.modules.callbacks;

/**
 * Implemented by the host of a live-quote fragment, which hands it to UdpManager.
 */
public interface TextCallback {
}

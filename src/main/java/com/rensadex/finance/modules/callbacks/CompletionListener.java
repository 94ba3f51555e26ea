/*
 * Declares two callbacks with no arguments and no return value.
 */
package com.rensadex.finance.modules.callbacks;

/**
 * Implemented by the host of a loading fragment: onSuccess when a load starts, onFailure when it
 * has ended, whatever its outcome.
 */
public interface CompletionListener {
    void onSuccess();

    void onFailure();
}

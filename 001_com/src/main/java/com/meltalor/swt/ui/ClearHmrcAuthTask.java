/*
 * Background operation that writes the given TokenResult to the token store twice, once with the
 * flag false and once with true, and returns null as its result.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.ui.Operation;

class ClearHmrcAuthTask implements Operation {

    final TokenResult hmrcAuth;
    final KeyboardShortcutListener shortcutListener;

    ClearHmrcAuthTask(KeyboardShortcutListener owner, TokenResult hmrcAuth) {
        this.shortcutListener = owner;
        this.hmrcAuth = hmrcAuth;
    }

    @Override
    public Object execute() {
        // Both saves use the same token, so the two stored entries end up identical; the store is
        // reached through the owner window's controller services.
        shortcutListener.window.controller.getServices().getTokenStore().saveToken(hmrcAuth, false);
        shortcutListener.window.controller.getServices().getTokenStore().saveToken(hmrcAuth, true);
        return null;
    }
    
}

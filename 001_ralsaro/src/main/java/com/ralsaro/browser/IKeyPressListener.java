/*
 * Listener callback that receives a KeyPressEvent, an event type carrying no data.
 */
package com.ralsaro.browser;

import java.util.EventListener;

public interface IKeyPressListener extends EventListener {
    void onKeyPress(KeyPressEvent keyPressEvent);
}

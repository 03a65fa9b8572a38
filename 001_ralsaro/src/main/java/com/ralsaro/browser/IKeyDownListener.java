/*
 * Listener callback that receives a KeyDownEvent when a key-down is reported.
 */
package com.ralsaro.browser;

import java.util.EventListener;

public interface IKeyDownListener extends EventListener {
    void onKeyDown(KeyDownEvent keyDownEvent);
}

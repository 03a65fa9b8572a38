/*
 * Listener callback that receives a KeyUpEvent, an event type carrying no fields.
 */
package com.ralsaro.browser;

import java.util.EventListener;

public interface IKeyUpListener extends EventListener {
    void onKeyUp(KeyUpEvent keyUpEvent);
}

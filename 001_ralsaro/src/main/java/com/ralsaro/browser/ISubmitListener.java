/*
 * Listener callback invoked with a SubmitEvent when a submit is reported.
 */
package com.ralsaro.browser;

import java.util.EventListener;

public interface ISubmitListener extends EventListener {
    void onSubmit(SubmitEvent submitEvent);
}

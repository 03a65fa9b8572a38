/*
 * Listener notified with a WebMacroEvent describing macro playback or recording.
 */
package com.ralsaro.zscraper.model.webmacro;

import java.util.EventListener;

public interface IWebMacroEventListener extends EventListener
{
    void handleWebMacroEvent( WebMacroEvent event );
}

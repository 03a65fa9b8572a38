/*
 * Key-press event type with no fields; listeners learn only that it arrived.
 */
package com.ralsaro.browser;

public class KeyPressEvent {
}

/*
 * Empty Serializable base class; subclasses inherit only the Serializable contract.
 */
package com.telredex.android.domain;

import java.io.Serializable;

public class BaseBean implements Serializable {
}

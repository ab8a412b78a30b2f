/*
 * Declares an interface with no methods.
 */
package com.galridor.model.http;

public interface HttpHelper {
}

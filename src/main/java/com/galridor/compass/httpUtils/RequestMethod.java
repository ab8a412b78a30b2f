/*
 * Lists the HTTP verbs a request can use: GET, POST, PUT, DELETE.
 */
package com.galridor.compass.httpUtils;

public enum RequestMethod {
	GET, POST, PUT, DELETE
}

/*
 * An empty interface, so implementing it requires no methods at all.
 */
package com.meltalor.http;

public interface HttpException {

}

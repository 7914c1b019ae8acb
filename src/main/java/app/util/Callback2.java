/*
 * Single-method callback that delivers one result of type T.
 */
package app.util;

public interface Callback2<T> {
	void onResult(T t);
}

package app.util;

/**
 * A test over one item.
 */
public interface Callback<T> {
	/**
	 * True when the item passes the test.
	 */
	boolean match(T t);
}

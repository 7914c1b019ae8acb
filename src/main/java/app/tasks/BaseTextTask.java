/*
 * A progress task for text whose background step always throws AbstractMethodError.
 */
package app.tasks;

public class BaseTextTask extends ProgressTask<Object, Void, String> {

	@Override
	protected String doInBackground(Object... params) {
		throw new AbstractMethodError();
	}
		
}

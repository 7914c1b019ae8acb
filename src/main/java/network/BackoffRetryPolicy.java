/*
 * Retry policy that counts attempts and grows the timeout on each retry, throwing the error once
 * the attempts exceed maxRetries.
 */
package network;

public class BackoffRetryPolicy implements RetryPolicy {

	private int attemptCount;
    private final int maxRetries;
    private final float backoffMultiplier;
    private int currentTimeout;

	public BackoffRetryPolicy() {
		// Defaults allow one retry with multiplier 1.0. The timeout goes from 2500 to 5000 on the
		// first retry, and a second retry throws.
		this(2500, 1, 1.0f);
	}
	
	public BackoffRetryPolicy(int currentTimeout, int maxRetries, float backoffMultiplier) {
		this.currentTimeout = currentTimeout;
		this.maxRetries = maxRetries;
		this.backoffMultiplier = backoffMultiplier;
	}
	
	@Override
	public int getCurrentTimeout() {
		return currentTimeout;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		attemptCount++;
        currentTimeout += (currentTimeout * backoffMultiplier);
        if (!hasRetriesLeft()) {
            throw error;
        }
	}

	public boolean hasRetriesLeft() {
		return attemptCount <= maxRetries;
	}

	@Override
	public int getCurrentRetryCount() {
		return attemptCount;
	}

}

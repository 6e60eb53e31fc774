/* Stand-in for the Chartboost ad SDK: the errors it hands its delegate. */
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * The real SDK's enums list many more impression and click errors.
	 */
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError { URI_INVALID }
}

/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here). */
package com.amazon.device.iap.model;

public enum FulfillmentResult { FULFILLED, UNAVAILABLE }

/* Stand-in for Amazon's in-app purchasing SDK (a billing service that can't be had here): product data is never asked for here. */
package com.amazon.device.iap.model;

public final class ProductDataResponse {}

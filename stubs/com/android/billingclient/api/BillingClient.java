// Stand-in for the Play billing client (a store service not on this host), written from the app's callers:
// they only declare a field of this type and never use it.
package com.android.billingclient.api;

public abstract class BillingClient {
}

package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (not on these machines): names a service a
 * GoogleApiClient is built for.
 */
public final class Api {
}

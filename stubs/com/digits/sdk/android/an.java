package com.digits.sdk.android;

/** Stands in for Digits' DigitsException (obfuscated name an): a failed sign-in. */
public class an extends RuntimeException {
}

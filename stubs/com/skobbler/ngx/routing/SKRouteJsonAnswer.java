package com.skobbler.ngx.routing;

/** Stand-in for the Skobbler SDK's server-style route answer; the stand-in never computes one. */
public class SKRouteJsonAnswer {
}

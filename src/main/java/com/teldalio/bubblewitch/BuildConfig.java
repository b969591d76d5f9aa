package com.teldalio.bubblewitch;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

package com.obbetia.logoidentification;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

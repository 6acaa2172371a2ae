/*
 * Declares an empty public class with no fields or methods.
 */
package com.obbetia.logoidentification;

public class TVLogoIdentification {
}

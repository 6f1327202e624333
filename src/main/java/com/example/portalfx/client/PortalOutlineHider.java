/*
 * Declares an empty class with no fields, methods or event handlers.
 */
package com.example.portalfx.client;

public class PortalOutlineHider {}

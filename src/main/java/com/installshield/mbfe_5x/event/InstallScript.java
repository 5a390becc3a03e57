/*
 * An empty class with no fields or methods, so it adds no behavior.
 */
package com.installshield.mbfe_5x.event;

public class InstallScript {

}

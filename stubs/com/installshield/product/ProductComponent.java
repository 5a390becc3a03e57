// Stand-in for the InstallShield MultiPlatform (ISMP) host: a product component, the usual holder of product actions.
package com.installshield.product;

public class ProductComponent extends GenericSoftwareObject {
}

// Stand-in for the InstallShield MultiPlatform (ISMP) host: an IDE project that builds a product setup (a wizard project with a product tree).
package com.installshield.isje.product;

import com.installshield.isje.wizard.BaseWizardProject;

/**
 * A product project. It is a wizard project too (its setup has a wizard), so editors that look
 * at the current project as either kind work on it.
 */
public class ProductProject extends BaseWizardProject {

    public ProductProject(String name) {
        super(name);
    }
}

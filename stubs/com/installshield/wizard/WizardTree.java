// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard's ordered beans.
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardTree {
    final List<WizardBean> beans = new ArrayList<WizardBean>();

    public WizardBean[] getBeans() {
        return beans.toArray(new WizardBean[beans.size()]);
    }

    /** The first bean with that id, or null. */
    public WizardBean findWizardBean(String beanId) {
        for (WizardBean b : beans) {
            if (beanId != null && beanId.equals(b.getBeanId())) {
                return b;
            }
        }
        return null;
    }
}

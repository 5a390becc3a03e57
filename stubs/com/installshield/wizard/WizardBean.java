// Stand-in for the InstallShield MultiPlatform (ISMP) host: what every wizard bean (panel or action) inherits.
package com.installshield.wizard;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public abstract class WizardBean {
    /** getOptionsTemplateEntries: a template with placeholder values. */
    public static final int OPTIONS_TEMPLATE = 1;

    private String beanId;
    private Wizard wizard;
    private final List<WizardBeanCondition> conditions = new ArrayList<WizardBeanCondition>();

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public Wizard getWizard() {
        return wizard;
    }

    void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public WizardTree getWizardTree() {
        return wizard.getWizardTree();
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String serviceName) throws ServiceException {
        return wizard.getServices().getService(serviceName);
    }

    public ArchiveIndexAccessor getArchiveIndexAccessor() throws IOException, ServiceException {
        return wizard.getArchiveIndexAccessor();
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.logEvent(source, type, message);
    }

    /** Every event type is logged. */
    public boolean isEventLogged(String type) {
        return true;
    }

    public String resolveString(String value) {
        return wizard.getServices().resolveString(value);
    }

    /** Sets a wizard value (read with getServices().getValue(name)). */
    public void setValue(String name, Object value) {
        wizard.setValue(name, value);
    }

    public Dictionary buildCategories() {
        return new Hashtable();
    }

    public void build(WizardBuilderSupport support) {
    }

    public void execute(WizardBeanEvent event) {
    }

    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries(int valueType) {
        return new OptionsTemplateEntry[0];
    }

    public void addCondition(WizardBeanCondition condition) {
        condition.setWizardBean(this);
        conditions.add(condition);
    }

    public WizardBeanCondition[] getConditions() {
        return conditions.toArray(new WizardBeanCondition[conditions.size()]);
    }

    /** True when every condition holds. */
    public boolean evaluateConditions() {
        for (WizardBeanCondition c : conditions) {
            if (!c.evaluate()) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return beanId != null ? beanId : getClass().getSimpleName();
    }
}

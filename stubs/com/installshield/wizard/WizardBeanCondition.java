// Stand-in for the InstallShield MultiPlatform (ISMP) host: a condition on a wizard bean (evaluate 1 = must be true, 2 = must be false).
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    public static final int TRUE = 1;
    public static final int FALSE = 2;

    private WizardBean bean;
    private int evaluate = TRUE;

    public WizardBean getWizardBean() {
        return bean;
    }

    void setWizardBean(WizardBean bean) {
        this.bean = bean;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void logEvent(Object source, String type, Object message) {
        if (bean != null) {
            bean.logEvent(source, type, message);
        } else {
            Wizard.printEvent(source, type, message);
        }
    }

    protected abstract boolean evaluateTrueCondition();

    /** The condition's result, negated when getEvaluate() is FALSE. */
    public boolean evaluate() {
        boolean result;
        try {
            result = evaluateTrueCondition();
        } catch (RuntimeException e) {
            logEvent(this, "err", e);
            return false;
        }
        return evaluate == FALSE ? !result : result;
    }

    public String defaultName() {
        return getClass().getName();
    }

    public String describe() {
        return defaultName();
    }

    public void build(WizardBuilderSupport support) {
    }
}
